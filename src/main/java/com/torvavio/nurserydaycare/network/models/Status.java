/* Gson model of the status fields every API answer carries: "success" and "statusCode". */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("success")
    boolean success;
    @SerializedName("statusCode")
    int statusCode;
}
