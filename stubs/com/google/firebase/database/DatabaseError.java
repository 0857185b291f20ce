/* Stand-in for Firebase Realtime Database (not served by any registry here): the error a cancelled
   listener gets. The in-memory tree refuses no one, so none is ever made. */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
