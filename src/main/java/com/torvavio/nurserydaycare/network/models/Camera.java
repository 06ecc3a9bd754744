/* Gson model of a nursery camera: its name, preview image and stream address. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class Camera {

    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
    @SerializedName("url")
    String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
