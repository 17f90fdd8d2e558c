package unnamed;

import java.util.Hashtable;

/**
 * Null-tolerant map; a null key is ignored and a null value removes the key.
 */
public final class PropertyStore {
    private Hashtable store = new Hashtable();

    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        return this.store.get(obj);
    }

    public final void put(Object obj, Object obj2) {
        if (obj == null) {
            return;
        }
        if (obj2 == null) {
            remove(obj);
        } else {
            this.store.put(obj, obj2);
        }
    }

    public final void remove(Object obj) {
        if (obj != null) {
            this.store.remove(obj);
        }
    }

    public final void putInt(Object obj, int i) {
        put(obj, new Integer(i));
    }

    /**
     * Returns -1 when missing or of another type, so a stored -1 cannot be told apart.
     */
    public final int getInt(Object obj) {
        Object obj2 = get(obj);
        if (obj2 == null || !(obj2 instanceof Integer)) {
            return -1;
        }
        return ((Integer) obj2).intValue();
    }

    public final void putBoolean(Object obj, boolean z) {
        put(obj, new Boolean(z));
    }

    /**
     * Missing or non-Boolean values read as false.
     */
    public final boolean getBoolean(Object obj) {
        Object obj2 = get(obj);
        if (obj2 == null || !(obj2 instanceof Boolean)) {
            return false;
        }
        return ((Boolean) obj2).booleanValue();
    }

    public final String getString(Object obj) {
        Object obj2 = get(obj);
        if (obj2 == null || !(obj2 instanceof String)) {
            return null;
        }
        return (String) obj2;
    }

    /**
     * Like getString, but gives "" instead of null.
     */
    public final String getStringOrEmpty(Object obj) {
        Object obj2 = get(obj);
        if (obj2 == null || !(obj2 instanceof String)) {
            return "";
        }
        return (String) obj2;
    }
}
