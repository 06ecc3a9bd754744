/*
 * Stores the chat session's access token and organization ID in a private SharedPreferences file
 * and shows one centered toast at a time. pref is static and is replaced by each new instance,
 * while each instance keeps its own editor. getInstance builds a fresh instance from the
 * application context on every call.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

/**
 * It is about sessionManager where user logged in user information's are saved
 */
public class  SessionManager {

    public static SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    private Context context = null;
    private static Toast toast=null;

    // Shared preferences file name
    private static final String PREF_NAME = "workspaces-Pref";


    public SessionManager(Context _context) {
        this.context = _context;
        // With a null context neither pref nor editor is set here, so this instance has no editor
        // for the setters.
        if (_context != null) {
            pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            editor = pref.edit();
        }
    }

    public static synchronized SessionManager getInstance() {
        return new SessionManager(AppApplication.getContext());
    }

    public static void setToast(Context _context,String msg){
        // Cancelling the previous toast means only the latest message is shown, instead of
        // messages queueing up.
        if(toast!=null){
            toast.cancel();
        }
        toast= Toast.makeText(_context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }


    public String getCriedentalToken() {

        // Returns an empty string when no token has been saved.
        return pref.getString(AppConstants.ACCESS_TOKEN_KEY, "");
    }

    public void setCriedentalToken(String criedentalToken) {
        // The old value is removed and the new one put in the same edit; commit writes it
        // synchronously.
        editor.remove(AppConstants.ACCESS_TOKEN_KEY);
        editor.putString(AppConstants.ACCESS_TOKEN_KEY, criedentalToken);
        editor.commit();

    }




    /*************
     * Organization ID
     *********************/
    public int getOrganizationID() {

        // Returns 0 when no organization ID has been stored.
        return pref.getInt(AppConstants.ORGANIZATION_ID_KEY, 0);
    }

    public void setOrganizationID(int organizationID) {
        editor.remove(AppConstants.ORGANIZATION_ID_KEY);
        editor.putInt(AppConstants.ORGANIZATION_ID_KEY, organizationID);
        editor.commit();
    }
}
