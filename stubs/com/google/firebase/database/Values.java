// Stand-in for the Firebase Realtime Database client: value conversions for the in-process tree;
// not the real library.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The tree holds only String, Boolean, Long, Double and non-empty TreeMaps ordered by KEY_ORDER.
 * Nulls and empty maps are never stored. Stored maps are never changed after they are built.
 */
final class Values {

    private Values() {
    }

    /** Keys that read as 32-bit integers come first, in numeric order; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /**
     * Plain objects pass through this Gson instance. It reads every non-transient field whatever
     * its visibility and ignores getters. The Firebase client instead maps an object through its
     * public getters and public fields.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new ListAsMapFactory()).create();

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }

    static String[] parsePath(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String s : path.split("/")) {
                if (s.length() > 0) {
                    segments.add(s);
                }
            }
        }
        return segments.toArray(new String[0]);
    }

    static String[] join(String[] base, String[] more) {
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    /** True when the path a equals b or lies under it. */
    static boolean isAtOrUnder(String[] a, String[] b) {
        if (a.length < b.length) {
            return false;
        }
        for (int i = 0; i < b.length; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    static Object childOf(Object node, String[] path) {
        Object current = node;
        for (String segment : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(segment);
        }
        return current;
    }

    /** Returns a new tree with value placed at path; maps on the way are copied, not changed. */
    static Object with(Object node, String[] path, int index, Object value) {
        if (index == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(castTree(node));
        }
        Object child = with(copy.get(path[index]), path, index + 1, value);
        if (child == null) {
            copy.remove(path[index]);
        } else {
            copy.put(path[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castTree(Object node) {
        return (Map<String, Object>) node;
    }

    /** Converts what the app hands to setValue into a tree value. */
    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Number) {
            return toNumber((Number) value);
        }
        if (value instanceof JsonElement) {
            return fromJson((JsonElement) value);
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            }
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < items.size(); i++) {
                Object child = toTree(items.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // A plain object: its fields, as Gson sees them.
        return fromJson(GSON.toJsonTree(value));
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                return toNumber(p.getAsNumber());
            }
            return p.getAsString();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) {
                    map.put(e.getKey(), child);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Whole numbers become Long, all others Double. */
    static Object toNumber(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte
                || n instanceof AtomicInteger || n instanceof AtomicLong) {
            return n.longValue();
        }
        if (!(n instanceof Float) && !(n instanceof Double)) {
            // BigInteger, BigDecimal or a number parsed from JSON text.
            try {
                return Long.parseLong(n.toString());
            } catch (NumberFormatException notALong) {
                if (n instanceof BigInteger) {
                    return n.doubleValue();
                }
            }
        }
        // A float keeps its short decimal form (0.1f stays 0.1).
        double d = n instanceof Float ? Double.parseDouble(n.toString()) : n.doubleValue();
        if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d)
                && d >= -9.223372036854776E18 && d < 9.223372036854776E18) {
            return (long) d;
        }
        return d;
    }

    /** A node whose keys are exactly 0..n-1 reads back as a list. */
    static boolean isList(Map<String, Object> map) {
        // Only keys exactly 0..n-1 with none missing read back as a list here; for example, keys
        // 0, 1 and 3 give a HashMap. The Firebase client also gives a list when the integer keys
        // have gaps but more than half of 0..max are present, and fills the gaps with null, so it
        // would give a list of four with index 2 null.
        int i = 0;
        for (String key : map.keySet()) {
            if (!key.equals(String.valueOf(i))) {
                return false;
            }
            i++;
        }
        return true;
    }

    /** HashMap, ArrayList, Long, Double, String or Boolean, as DataSnapshot.getValue() gives. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = castTree(node);
        if (isList(map)) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object child : map.values()) {
                list.add(toPlain(child));
            }
            return list;
        }
        HashMap<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            plain.put(e.getKey(), toPlain(e.getValue()));
        }
        return plain;
    }

    static JsonElement toJson(Object node) {
        return GSON.toJsonTree(toPlain(node));
    }

    /**
     * Lets a node stored as a list (keys 0..n-1) fill a Map field: each index becomes a key.
     */
    private static final class ListAsMapFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (!Map.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement json = JsonParser.parseReader(in);
                    if (json.isJsonArray()) {
                        JsonObject object = new JsonObject();
                        JsonArray array = json.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            if (!array.get(i).isJsonNull()) {
                                object.add(String.valueOf(i), array.get(i));
                            }
                        }
                        json = object;
                    }
                    return delegate.fromJsonTree(json);
                }
            };
        }
    }
}
