// Stand-in for the Firebase Realtime Database client: the exception a DatabaseError turns into;
// not the real library.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
