/* Gson model of an upload answer: its "result" is the address of the stored file. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class UploadResult extends AccountStatus {

    @SerializedName("result")
    String url;

    public String getUrl() {
        return url;
    }
}
