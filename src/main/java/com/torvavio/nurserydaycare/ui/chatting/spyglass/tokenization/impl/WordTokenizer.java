/*
 * Splits the message box's text into words at white space: a token is the word around a cursor.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.impl;

public class WordTokenizer {

    /**
     * Where the word containing (or ending at) cursor begins.
     */
    public int findTokenStart(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        return start;
    }

    /**
     * Where the word containing (or starting at) cursor ends.
     */
    public int findTokenEnd(CharSequence text, int cursor) {
        int end = cursor;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return end;
    }
}
