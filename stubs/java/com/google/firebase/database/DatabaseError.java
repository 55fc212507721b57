// Stand-in for Firebase Realtime Database's DatabaseError (no registry serves firebase-database).
// The in-process database of this folder never fails a read, so it hands none out.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
