// Stand-in for the Firebase Cloud Messaging client: a push message read from the Bundle the host
// delivers; not the real library.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundle keys: "from" is the sender; "gcm.notification.title" and "gcm.notification.body" make
 * the notification; every other String extra not starting with "gcm." or "google." (and other
 * than "from", "collapse_key" and "message_type") is a data entry.
 */
public class RemoteMessage {

    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    /**
     * The real class also has getters for message id, message type, collapse key, TTL and sent
     * time, which this stub leaves out.
     */
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /** Null when the host gave no sender. */
    public String getFrom() {
        return bundle.getString("from");
    }

    /** A new map each call; empty when there is no data payload. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String) || key.startsWith("gcm.") || key.startsWith("google.")
                    || key.equals("from") || key.equals("collapse_key") || key.equals("message_type")) {
                continue;
            }
            data.put(key, (String) value);
        }
        return data;
    }

    /** Null when the message carries neither a title nor a body. */
    public Notification getNotification() {
        String title = bundle.getString(TITLE);
        String body = bundle.getString(BODY);
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    /**
     * Only title and body here; the real Notification also exposes icon, sound, tag, color, click
     * action and localization keys.
     */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
