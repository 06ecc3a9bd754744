/*
 * Shows or hides the suggestion list of a MentionsEditText.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.interfaces;

public interface SuggestionsVisibilityManager {

    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
