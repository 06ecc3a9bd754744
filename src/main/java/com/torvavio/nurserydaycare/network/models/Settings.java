/* Gson model of the settings answer: its "result" holds the AppSettings. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class Settings extends AccountStatus {

    @SerializedName("result")
    AppSettings appSettings;

    public AppSettings getAppSettings() {
        return appSettings;
    }
}
