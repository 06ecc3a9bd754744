/*
 * Something that can be mentioned in a MentionsEditText: the text that replaces the query token.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions;

public interface Mentionable {

    String getMentionText();
}
