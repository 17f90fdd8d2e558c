/*
 * Wraps a Hashtable with typed accessors. Any call with a null key is ignored, and storing a null
 * value removes the key. The typed getters never throw on a missing key or a value of another
 * type; they return -1, false, null or "" instead.
 */
package unnamed;

import java.util.Hashtable;

public final class PropertyStore {
    private Hashtable store = new Hashtable();

    public final Object get(Object key) {
        if (key == null) {
            return null;
        }
        return this.store.get(key);
    }

    public final void put(Object key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
        } else {
            this.store.put(key, value);
        }
    }

    public final void remove(Object key) {
        if (key != null) {
            this.store.remove(key);
        }
    }

    public final void putInt(Object key, int value) {
        put(key, new Integer(value));
    }

    /**
     * A stored -1 and a missing key both give -1. For example, putBoolean(k, true) followed by
     * getInt(k) returns -1.
     */
    public final int getInt(Object key) {
        Object value = get(key);
        if (value == null || !(value instanceof Integer)) {
            return -1;
        }
        return ((Integer) value).intValue();
    }

    public final void putBoolean(Object key, boolean value) {
        put(key, new Boolean(value));
    }

    public final boolean getBoolean(Object key) {
        Object value = get(key);
        if (value == null || !(value instanceof Boolean)) {
            return false;
        }
        return ((Boolean) value).booleanValue();
    }

    public final String getString(Object key) {
        Object value = get(key);
        if (value == null || !(value instanceof String)) {
            return null;
        }
        return (String) value;
    }

    /**
     * Unlike getString, a missing or non-String value gives "" rather than null.
     */
    public final String getStringOrEmpty(Object key) {
        Object value = get(key);
        if (value == null || !(value instanceof String)) {
            return "";
        }
        return (String) value;
    }
}
