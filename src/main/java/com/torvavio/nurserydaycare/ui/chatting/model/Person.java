/*
 * An entry of the message box's mention list: the name shown, the text put in the box when it is
 * picked ("@userName " for a user, or a command such as "/assign ") and the user's id.
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

import com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions.Mentionable;

public class Person implements Mentionable {

    private final String name;
    private final String username;
    private final String id;

    public Person(String name, String username, String id) {
        this.name = name;
        this.username = username;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String getMentionText() {
        return username;
    }
}
