/*
 * The suggestions found for one query token of the message box, in the order to show them.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions;

import com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions.Mentionable;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.QueryToken;

import java.util.List;

public class SuggestionsResult {

    private final List<? extends Mentionable> suggestions;

    /**
     * Holds the given list itself, not a copy.
     */
    public SuggestionsResult(QueryToken queryToken, List<? extends Mentionable> suggestions) {
        this.suggestions = suggestions;
    }

    public List<? extends Mentionable> getSuggestions() {
        return suggestions;
    }
}
