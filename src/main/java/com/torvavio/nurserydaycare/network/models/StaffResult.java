/* Gson model for a response whose "result" field holds one staff member (not read by this app). */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class StaffResult extends AccountStatus {

    @SerializedName("result")
    Staff staff;
}
