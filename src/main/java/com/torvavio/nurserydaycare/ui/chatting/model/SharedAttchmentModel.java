/*
 * Metadata of a chat attachment, read from the "result" of the attachment's stream address: its
 * kind ("Image", "Document", "Video", "Audio"), the file address and a thumbnail address. The
 * chat screen also uses it for day separators, with type "Date" and the day's label in url.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.google.gson.annotations.SerializedName;

public class SharedAttchmentModel {

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("thumbnail")
    private String thumbnail;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
