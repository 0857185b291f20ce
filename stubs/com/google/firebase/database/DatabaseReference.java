/* Stand-in for Firebase Realtime Database (not served by any registry here): a location in the
   in-memory tree; setting a value stores it and tells the listeners. */
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        // Unlike Firebase, bad key characters don't throw.
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    public void setValue(Object value) {
        db.write(path, value);
    }

    public void removeValue() {
        db.write(path, null);
    }
}
