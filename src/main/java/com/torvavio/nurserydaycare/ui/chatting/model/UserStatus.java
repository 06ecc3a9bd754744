/*
 * Presence of a chat user; the hub sends it by name ("Active", "Inactive", "Offline").
 */
package com.torvavio.nurserydaycare.ui.chatting.model;

public enum UserStatus {
    Active,
    Inactive,
    Offline
}
