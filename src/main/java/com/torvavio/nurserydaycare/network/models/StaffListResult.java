/* Gson model for a response whose "result" field holds a list of staff members (not read by this app). */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffListResult extends AccountStatus {

    @SerializedName("result")
    List<Staff> staffList;
}
