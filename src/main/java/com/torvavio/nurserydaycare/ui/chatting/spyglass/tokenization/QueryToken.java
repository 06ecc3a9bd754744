/*
 * The word at the cursor of the message box, e.g. "@ali" or "/"; empty when the cursor is not in
 * a word.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization;

public class QueryToken {

    private final String tokenString;

    public QueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }

    /**
     * The token without its leading '@' or '/', e.g. "ali" for "@ali".
     */
    public String getKeywords() {
        if (!tokenString.isEmpty() && "@/".indexOf(tokenString.charAt(0)) >= 0) {
            return tokenString.substring(1);
        }
        return tokenString;
    }

    @Override
    public String toString() {
        return tokenString;
    }
}
