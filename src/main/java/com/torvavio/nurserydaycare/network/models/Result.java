/* Gson model of an answer whose "result" is a yes/no flag (user exists, profile exists, ...). */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class Result extends AccountStatus {

    @SerializedName("result")
    boolean result;

    public boolean isResult() {
        return result;
    }
}
