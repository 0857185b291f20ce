/* Stand-in for Firebase Realtime Database (not served by any registry here): the placeholder that the
   database replaces by the current time in milliseconds when it stores it. */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
