/* Gson model of a mood a kid can be reported in, with its icon. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class KidMood {

    @SerializedName("id")
    String id;
    @SerializedName("image")
    String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
