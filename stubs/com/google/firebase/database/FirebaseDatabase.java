// Stand-in for the Firebase Realtime Database client: an in-process tree; not the real library.
package com.google.firebase.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;

/**
 * One database per process, empty at start; seed() loads a JSON file as the whole tree.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final DataStore store = new DataStore();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** A slash-separated path from the root; empty segments are skipped. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.parsePath(path));
    }

    // ---- helpers for tests and the start command; not part of the real client ----

    /** Empties the tree and drops every listener and undelivered event. */
    public static void reset() {
        getInstance().store.reset();
    }

    /** Replaces the whole tree with a JSON document (arrays become keys 0..n-1). */
    public static void seed(InputStream json) throws IOException {
        Reader reader = new InputStreamReader(json, StandardCharsets.UTF_8);
        try {
            getInstance().getReference().setValue(JsonParser.parseReader(reader));
        } catch (RuntimeException e) {
            throw new IOException("Bad seed JSON: " + e.getMessage(), e);
        }
    }

    public static void seed(File json) throws IOException {
        InputStream in = new FileInputStream(json);
        try {
            seed(in);
        } finally {
            in.close();
        }
    }
}
