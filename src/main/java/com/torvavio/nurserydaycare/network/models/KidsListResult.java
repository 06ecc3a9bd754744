/* Gson model for a response whose "result" field holds a list of kids. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KidsListResult extends AccountStatus {

    @SerializedName("result")
    ArrayList<Kid> kids;

    public ArrayList<Kid> getKids() {
        return kids;
    }
}
