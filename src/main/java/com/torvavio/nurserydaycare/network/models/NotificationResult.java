/* Gson model of the push registration answer: its "result" is the registration id. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class NotificationResult extends AccountStatus {

    @SerializedName("result")
    String result;

    public String getResult() {
        return result;
    }
}
