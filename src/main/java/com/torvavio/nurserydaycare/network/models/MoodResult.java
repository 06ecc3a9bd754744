/*
 * Gson response model mapping the "result" array to kid moods, plus the fields inherited from
 * AccountStatus.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoodResult extends AccountStatus {

    @SerializedName("result")
    List<KidMood> moods;

    public List<KidMood> getMoods() {
        return moods;
    }

    public void setMoods(List<KidMood> moods) {
        this.moods = moods;
    }
}
