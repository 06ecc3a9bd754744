package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Activity;
import android.widget.TextView;

import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.util.Set;

public class UtilityApp {
    /**
     * Singleton bound to the first Activity passed in; later getInstance calls ignore their
     * argument.
     */
    private static UtilityApp ourInstance = null;
    private static Activity activity = null;
    private final SessionManager sessionManager;
    private final DialogManager dialogManager;

    private Parent parent = null;

    private UtilityApp(Activity activity) {

        sessionManager = new SessionManager(activity);
        dialogManager = new DialogManager(activity);
        UtilityApp.activity = activity;
        // A missing stored parent is caught here, leaving parent null; setTypingUsers reads it
        // again.
        try {
            parent=SharedPrefsUtils.getParentFromSharedPreferences(activity);
            parent.getPhoneNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized UtilityApp getInstance(Activity activity) {

        if (ourInstance == null) {
            ourInstance = new UtilityApp(activity);
        }
        return ourInstance;
    }

    /**
     * Adds userName to setOfTypers unless it is the current user (the parent stored now; with none
     * stored, every typer counts), then sets the label, e.g. "A is typing", "A And B are typing",
     * or "Several users are typing" for three or more.
     */
    public void setTypingUsers(String userName, Set<String> setOfTypers, TextView tv_istyping) {


        String user = "";
        parent = SharedPrefsUtils.getParentFromSharedPreferences(activity);
        if (parent == null || !userName.equalsIgnoreCase(parent.getPhoneNumber())) {
            setOfTypers.add(userName);
        }
        int counter = 0;
        for (String s : setOfTypers) {
            counter++;
            // The second name gets " And " in front; a third would also be joined but that case
            // shows the generic text.
            if (counter == 2)
                user = user.concat(" And " + s);
            else
                user = user.concat(s);

        }

        // An empty set leaves the label text unchanged.
        if (setOfTypers.size() == 1)
            tv_istyping.setText(user + " is typing");
        else if (setOfTypers.size() == 2)
            tv_istyping.setText(user + " are typing");
        else if (setOfTypers.size() > 2)
            tv_istyping.setText("Several users are typing");

    }

}
