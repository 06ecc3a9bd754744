/*
 * Gson model whose "additionalSettings" JSON object is read into an AppId carrying the chat app
 * id.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("additionalSettings")
    AppId appId;

    public AppId getAppId() {
        return appId;
    }

    public void setAppId(AppId appId) {
        this.appId = appId;
    }
}
