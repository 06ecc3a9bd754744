/*
 * Gson response with one Kid under "result"; success and statusCode are filled by Gson but have no
 * accessors here.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class KidResult {

    @SerializedName("result")
    Kid kid;
    @SerializedName("success")
    boolean success;
    @SerializedName("statusCode")
    int statusCode;

    public Kid getKid() {
        return kid;
    }

    public void setKid(Kid kid) {
        this.kid = kid;
    }
}
