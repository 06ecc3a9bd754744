/* Gson model for a response whose "result" field holds a list of cameras. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CameraResult extends AccountStatus {

    @SerializedName("result")
    List<Camera> cameras;

    public List<Camera> getCameras() {
        return cameras;
    }
}
