/*
 * The chat's background service, started by AppApplication. It keeps the app's process running
 * while a chat hub connection may be open.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
