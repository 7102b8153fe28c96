// Stand-in for the Firebase Realtime Database client: a location in the in-process tree; not the
// real library.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    /** Told once a write has been applied or refused. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null);
    }

    /** A path relative to this one; "a/b" goes two levels down and "" stays here. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, Values.join(path, Values.parsePath(pathString)));
    }

    /** Null for the root. */
    public String getKey() {
        return getPathKey();
    }

    /**
     * Replaces the value here: maps, lists, strings, booleans, numbers (whole ones kept as Long)
     * or plain objects (their fields, through Gson). Null or an empty map removes the node.
     */
    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.store.write(this, Values.toTree(value), listener);
    }

    public void removeValue() {
        database.store.write(this, null, null);
    }
}
