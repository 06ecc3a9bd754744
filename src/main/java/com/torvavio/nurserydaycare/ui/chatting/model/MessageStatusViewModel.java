/*
 * One member's read marker in a room: who (username, avatar image) and the id of the last message
 * that member has read. Comes in Room.usersMessageStatus and in the hub's newMessageRead event.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.google.gson.annotations.SerializedName;

public class MessageStatusViewModel {

    @SerializedName("username")
    private String username;

    @SerializedName("lastReadMessageId")
    private String lastReadMessageId;

    @SerializedName("image")
    private String image;

    public String getUsername() {
        return username;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public String getImage() {
        return image;
    }
}
