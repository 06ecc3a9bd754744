/*
 * Stand-in for TedPermission (not served by any registry): the callback told whether the asked
 * permissions are held.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
