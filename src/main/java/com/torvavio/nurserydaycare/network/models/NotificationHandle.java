/*
 * Request body pairing a platform name with a push handle, serialized by Gson under the
 * capitalised keys "Platform" and "Handle".
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class NotificationHandle {

    @SerializedName("Platform")
    String platform;
    @SerializedName("Handle")
    String handle;

    public NotificationHandle(String platform, String handle) {
        this.platform = platform;
        this.handle = handle;
    }
}
