/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a message as FCM
 * delivers it, read from the delivery Intent's extras: "from", the notification's
 * "gcm.notification.*" keys, and the data (the other keys, but FCM's own "google.*" and "gcm.*").
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                notification = new Notification(bundle.getString("gcm.notification.body"));
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
