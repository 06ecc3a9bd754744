/*
 * A chat room as the hub's GetRoomInfo returns it: its name, its most recent messages (oldest
 * first) and every member's read marker.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Room {

    @SerializedName("name")
    private String name;

    @SerializedName("recentMessages")
    private ArrayList<Message> recentMessages;

    @SerializedName("usersMessageStatus")
    private ArrayList<MessageStatusViewModel> mUsersMessageStatus;

    public String getName() {
        return name;
    }

    /**
     * Never null: a room sent without messages gives an empty list.
     */
    public ArrayList<Message> getRecentMessages() {
        if (recentMessages == null) {
            recentMessages = new ArrayList<>();
        }
        return recentMessages;
    }

    public ArrayList<MessageStatusViewModel> getmUsersMessageStatus() {
        return mUsersMessageStatus;
    }
}
