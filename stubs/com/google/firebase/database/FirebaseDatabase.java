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
 * One database per process, empty at start. If the system property firebase.database.seed names a
 * JSON file, the first getInstance() loads it as the whole tree.
 */
public class FirebaseDatabase {

    public static final String SEED_PROPERTY = "firebase.database.seed";

    private static FirebaseDatabase instance;

    final DataStore store = new DataStore();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed != null && seed.length() > 0) {
                try {
                    seed(new File(seed));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read the seed " + seed, e);
                }
            }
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

    /** Empties the tree and drops every listener, access rule and undelivered event. */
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

    /**
     * Acts as a server rule: from now on, reads and writes at or under path fail with "Permission
     * denied" (onCancelled, or the CompletionListener's error). reset() lifts it.
     */
    public static void denyAccess(String path) {
        getInstance().store.deny(path);
    }
}
