/*
 * Stand-in for Fabric (not served by any registry): with() starts the given kits once per process
 * and logs which ones run; later calls are ignored, as with the real SDK.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static boolean started;

    public static synchronized void with(Context context, Kit... kits) {
        if (started) {
            return;
        }
        started = true;
        for (Kit kit : kits) {
            kit.onInit(context.getApplicationContext());
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
    }
}
