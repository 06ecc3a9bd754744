/*
 * Stand-in for Firebase Cloud Messaging: the library is served, but the push service it talks to
 * (its server and the device's Play services) can't be had here, so a topic subscription is
 * checked as FCM checks topic names and kept in this process.
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        if (topics.add(topic)) {
            Log.d("FirebaseMessaging", "subscribed to topic " + topic);
        }
    }
}
