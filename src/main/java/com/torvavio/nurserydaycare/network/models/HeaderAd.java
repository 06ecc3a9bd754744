/* Gson model of an ad shown in the home screen's header carousel. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class HeaderAd {

    @SerializedName("image")
    String image;

    public String getImage() {
        return image;
    }
}
