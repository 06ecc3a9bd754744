/*
 * Gson model for a response whose "result" array becomes a list of kid activities, next to the
 * fields inherited from AccountStatus.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityResult extends AccountStatus {

    @SerializedName("result")
    private List<KidActivity> kidActivities;

    public List<KidActivity> getKidActivities() {
        return kidActivities;
    }

    public void setKidActivities(List<KidActivity> kidActivities) {
        this.kidActivities = kidActivities;
    }
}
