/*
 * Marks a mention put into a MentionsEditText: drawn bold over the mention's text (without its
 * trailing space). The edit text drops the span once that text is edited.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class MentionSpan extends StyleSpan {

    private final Mentionable mention;

    public MentionSpan(Mentionable mention) {
        super(Typeface.BOLD);
        this.mention = mention;
    }

    public Mentionable getMention() {
        return mention;
    }
}
