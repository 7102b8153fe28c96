// Stand-in for the Firebase Realtime Database client: a read of one location of the in-process
// tree; not the real library.
package com.google.firebase.database;

/**
 * Children always come in key order. equalTo keeps only the child with that key.
 */
public class Query {

    final FirebaseDatabase database;
    final String[] path;
    final String equalToKey;

    Query(FirebaseDatabase database, String[] path, String equalToKey) {
        this.database = database;
        this.path = path;
        this.equalToKey = equalToKey;
    }

    public Query orderByKey() {
        return new Query(database, path, equalToKey);
    }

    public Query equalTo(String key) {
        return new Query(database, path, key);
    }

    /** Delivers the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.store.listen(this, listener, false);
    }

    /** Delivers the current value now and again each time it changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.listen(this, listener, true);
        return listener;
    }

    String getPathKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }
}
