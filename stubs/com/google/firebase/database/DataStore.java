// Stand-in for the Firebase Realtime Database client: the in-process tree and its listeners; not
// the real library.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One tree per process. Every change builds a new root, so snapshots can share the old one.
 * Callbacks are posted to the main looper.
 */
final class DataStore {

    private Object root;
    private volatile int generation;
    private final List<Registration> lasting = new ArrayList<>();

    /** A listener with the query it was added through. */
    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final int generation;
        Object lastValue;

        Registration(Query query, ValueEventListener listener, int generation) {
            this.query = query;
            this.listener = listener;
            this.generation = generation;
        }
    }

    /** Empties the tree and drops every listener and undelivered event. */
    synchronized void reset() {
        generation++;
        root = null;
        lasting.clear();
    }

    /** The value the query sees: the node at its path, keeping only the equalTo child if set. */
    private Object valueFor(Query query) {
        Object node = Values.childOf(root, query.path);
        if (query.equalToKey == null) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        Object child = Values.castTree(node).get(query.equalToKey);
        if (child == null) {
            return null;
        }
        TreeMap<String, Object> filtered = new TreeMap<>(Values.KEY_ORDER);
        filtered.put(query.equalToKey, child);
        return filtered;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        final Registration r = new Registration(query, listener, generation);
        r.lastValue = valueFor(query);
        if (keep) {
            lasting.add(r);
        }
        post(r, r.lastValue, null);
    }

    /** Writes value (already a tree value, null removes) and tells the lasting listeners. */
    synchronized void write(final DatabaseReference ref, Object value,
                            final DatabaseReference.CompletionListener done) {
        root = Values.with(root, ref.path, 0, value);
        for (Registration r : lasting) {
            if (!Values.isAtOrUnder(r.query.path, ref.path) && !Values.isAtOrUnder(ref.path, r.query.path)) {
                continue;
            }
            Object now = valueFor(r.query);
            boolean same = now == null ? r.lastValue == null : now.equals(r.lastValue);
            if (!same) {
                r.lastValue = now;
                post(r, now, null);
            }
        }
        if (done != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    done.onComplete(null, ref);
                }
            });
        }
    }

    private void post(final Registration r, final Object value, final DatabaseError error) {
        final String key = r.query.getPathKey();
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (r.generation != generation) {
                    return;
                }
                if (error != null) {
                    r.listener.onCancelled(error);
                } else {
                    r.listener.onDataChange(new DataSnapshot(key, value));
                }
            }
        });
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
