// Stand-in for the Firebase Realtime Database client: an unchanging copy of one location's value;
// not the real library.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Null for the root. */
    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value at a relative path ("a/b" allowed); an absent path gives an empty snapshot. */
    public DataSnapshot child(String path) {
        String[] segments = Values.parsePath(path);
        if (segments.length == 0) {
            return this;
        }
        return new DataSnapshot(segments[segments.length - 1], Values.childOf(value, segments));
    }

    /** Direct children in key order: integer keys numerically first, then the rest as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : Values.castTree(value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /**
     * HashMap&lt;String, Object&gt;, ArrayList&lt;Object&gt; (keys exactly 0..n-1), Long, Double,
     * String, Boolean, or null when nothing is here. Each call gives fresh collections.
     */
    public Object getValue() {
        return Values.toPlain(value);
    }

    /** The value mapped onto type by Gson; null when nothing is here. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        return Values.GSON.fromJson(Values.toJson(value), type);
    }
}
