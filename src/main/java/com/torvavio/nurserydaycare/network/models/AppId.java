/*
 * Gson model holding the chat application id that is read from the "chatAppId" JSON key.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class AppId {

    @SerializedName("chatAppId")
    String chatAppId;

    public String getChatAppId() {
        return chatAppId;
    }

    public void setChatAppId(String chatAppId) {
        this.chatAppId = chatAppId;
    }
}
