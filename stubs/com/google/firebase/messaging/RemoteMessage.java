/* Stand-in for Firebase Cloud Messaging (not served by any registry here): a received push message,
   made from its data pairs. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Only data; no notification or sender here.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
