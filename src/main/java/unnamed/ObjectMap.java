/*
 * Wraps a Hashtable as an ObjectTable, passing contains, get, put, keys, size and clear straight
 * to it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

final class ObjectMap implements ObjectTable {
    /**
     * Hashtable throws NullPointerException for null keys or values in put and for null keys in
     * get and contains.
     */
    private Hashtable map;

    protected ObjectMap() {
        this.map = new Hashtable();
    }


    public final void remove(Object key) {
    }


    public final void clear() {
        this.map.clear();
    }


    public final boolean contains(Object key) {
        return this.map.containsKey(key);
    }


    public final Object get(Object key) {
        return this.map.get(key);
    }


    public final Object put(Object key, Object value) {
        return this.map.put(key, value);
    }


    public final Enumeration keys() {
        return this.map.keys();
    }


    public final int size() {
        return this.map.size();
    }
}
