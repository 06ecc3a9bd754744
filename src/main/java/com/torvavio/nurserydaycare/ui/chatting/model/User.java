/*
 * The author of a chat message as the chat hub sends it: name is the user name (the parent's phone
 * number), fullName the name shown, "System" for the server's own notices.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("name")
    private String name;

    @SerializedName("fullName")
    private String mFullName;

    @SerializedName("image")
    private String image;

    @SerializedName("status")
    private UserStatus status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmFullName() {
        return mFullName;
    }

    public String getImage() {
        return image;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }
}
