/* Gson model for a response whose "result" field holds one parent. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class ParentResult extends AccountStatus {

    @SerializedName("result")
    Parent parent;

    public Parent getParent() {
        return parent;
    }
}
