/*
 * Stand-in for Fabric (not served by any registry): the base of the kits (services) that
 * Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onInit(Context context);
}
