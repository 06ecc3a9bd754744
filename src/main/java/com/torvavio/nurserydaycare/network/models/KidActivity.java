/* Gson model of a kind of daily activity (drinking, eating, ...) with its icon. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class KidActivity {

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
