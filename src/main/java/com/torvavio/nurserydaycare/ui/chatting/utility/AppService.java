/*
 * The chat's background service, started by AppApplication. It keeps the app's process running
 * while a chat hub connection may be open, and when the user removes the app's task it closes that
 * connection, so the chat server sees the user leave, and stops.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvavio.nurserydaycare.ui.chatting.activity.ChattingRoomActivity;
import com.torvavio.nurserydaycare.ui.chatting.hub.HubConnectionFactory;

public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The hub factory exists once a chat screen has opened, and is bound to that screen.
        if (ChattingRoomActivity.mActivity != null) {
            HubConnectionFactory factory = HubConnectionFactory.getInstance(ChattingRoomActivity.mActivity);
            if (factory.getHubConnection() != null) {
                factory.disconnect();
            }
        }
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
