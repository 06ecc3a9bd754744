/*
 * Told by a MentionsEditText of the word at the cursor each time the text changes.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.interfaces;

import android.support.annotation.NonNull;

import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.QueryToken;

import java.util.List;

public interface QueryTokenReceiver {

    /**
     * @param cursor where the cursor is in the text
     * @return the buckets whose suggestions will be delivered for this token, or null when none
     * will be, in which case the edit text hides the suggestion list
     */
    List<String> onQueryReceived(@NonNull QueryToken queryToken, int cursor);
}
