/*
 * Gson response model that reads the "result" array as kid reports, together with the fields
 * inherited from AccountStatus.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportsResult extends AccountStatus {

    @SerializedName("result")
    private List<KidReport> kidReports;

    public List<KidReport> getKidReports() {
        return kidReports;
    }

    public void setKidReports(List<KidReport> kidReports) {
        this.kidReports = kidReports;
    }
}
