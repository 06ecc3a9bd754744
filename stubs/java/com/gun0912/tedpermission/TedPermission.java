/*
 * Stand-in for TedPermission (not served by any registry): check() looks each asked permission up
 * with ContextCompat.checkSelfPermission. All held: onPermissionGranted at once. Some missing and
 * the context an Activity: a headless fragment asks the system for them and its answer reaches the
 * listener. Otherwise, or when still refused, the denied message is toasted and
 * onPermissionDenied gets the missing ones.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private int deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(int stringRes) {
        this.deniedMessage = stringRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Request request = new Request();
            request.owner = this;
            request.asked = missing.toArray(new String[0]);
            ((Activity) context).getFragmentManager().beginTransaction()
                    .add(request, "TedPermission").commitAllowingStateLoss();
        } else {
            deny(missing);
        }
    }

    private static ArrayList<String> missing(Context context, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void deny(ArrayList<String> denied) {
        if (deniedMessage != 0) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
        }
        listener.onPermissionDenied(denied);
    }

    /** Headless fragment that asks for the missing permissions and hands the answer back. */
    public static class Request extends Fragment {

        private TedPermission owner;
        private String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // Recreated by the system after the asking screen was gone: nobody to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (owner == null) {
                return;
            }
            ArrayList<String> denied = missing(owner.context, owner.permissions);
            if (denied.isEmpty()) {
                owner.listener.onPermissionGranted();
            } else {
                owner.deny(denied);
            }
            owner = null;
        }
    }
}
