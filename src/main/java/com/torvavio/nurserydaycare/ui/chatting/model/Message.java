/*
 * One chat message as the chat hub sends it (addMessage, GetRoomInfo, GetPreviousMessages). The
 * attachment model, the read-by list and the selection are filled in on the device and are not
 * part of the JSON.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Message {

    @SerializedName("id")
    private String id;

    @SerializedName("content")
    private String content;

    @SerializedName("when")
    private String when;

    @SerializedName("user")
    private User user;

    private transient SharedAttchmentModel attchmentModel;

    /**
     * Null until a read status is attached; the getter never returns null, so callers can tell
     * "no list yet" only through this field.
     */
    public transient ArrayList<MessageStatusViewModel> mArrMessageReadByStatus;

    private transient boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    /**
     * The same text as getContent; system notices are shown through this one.
     */
    public String getmContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public SharedAttchmentModel getAttchmentModel() {
        return attchmentModel;
    }

    public void setAttchmentModel(SharedAttchmentModel attchmentModel) {
        this.attchmentModel = attchmentModel;
    }

    /**
     * The users who last read this message, or a new empty list (not stored) when there are none.
     */
    public ArrayList<MessageStatusViewModel> getmArrMessageReadByStatus() {
        return mArrMessageReadByStatus != null ? mArrMessageReadByStatus : new ArrayList<MessageStatusViewModel>();
    }

    public void setmArrMessageReadByStatus(ArrayList<MessageStatusViewModel> readBy) {
        this.mArrMessageReadByStatus = readBy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
