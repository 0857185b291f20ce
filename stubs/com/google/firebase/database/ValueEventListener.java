/* Stand-in for Firebase Realtime Database (not served by any registry here): told of the whole data
   at a location; called on the main looper. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
