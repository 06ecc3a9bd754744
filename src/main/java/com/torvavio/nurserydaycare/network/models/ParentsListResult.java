/* Gson model for a response whose "result" field holds a list of parents (not read by this app). */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentsListResult extends AccountStatus {

    @SerializedName("result")
    List<Parent> parents;
}
