/*
 * Receives the suggestions found for a query token, with the bucket (source) they came from.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.interfaces;

import android.support.annotation.NonNull;

import com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.SuggestionsResult;

public interface SuggestionsResultListener {

    void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket);
}
