/*
 * Gson response model reading the "result" array into an ArrayList of stream items, with the
 * fields inherited from Status.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Streams extends Status {

    @SerializedName("result")
    private ArrayList<StreamItem> steamsList;

    public ArrayList<StreamItem> getSteamsList() {
        return steamsList;
    }

    public void setSteamsList(ArrayList<StreamItem> steamsList) {
        this.steamsList = steamsList;
    }
}
