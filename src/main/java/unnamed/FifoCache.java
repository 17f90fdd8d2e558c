package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A fixed-size cache which evicts the oldest key first.
 */
public final class FifoCache
    implements ObjectTable {

    /**
     * The actual caching table.
     */
    private Hashtable map;

    /**
     * Used as a FIFO to remove keys.
     */
    private Object[] keys;

    private int head = 0;

    /**
     * Whether evicting an entry is allowed; if not, an exception is thrown
     * when an entry gets evicted.
     */
    private boolean evictWhenFull;

    /**
     * Used to synchronize getting and setting item values.
     */
    private Object lock = new Object();

    /**
     * maxSize sets the ring of keys; a size of 0 would make the first put fail when it reads
     * keys[head].
     */
    public FifoCache(final int maxSize, final boolean evictWhenFull) {
        this.evictWhenFull = evictWhenFull;
        keys = new Object[maxSize];
        map = new Hashtable();
        head = 0;
        clear();
    }

    public final Object get(final Object key) {
        synchronized (lock) {
            return map.get(key);
        }
    }

    /**
     * If the cache is full, the oldest entry is removed and its value
     * returned. Unless eviction is allowed, an exception is thrown instead.
     */
    public final Object put(final Object key, final Object value) {
        try {
            Object oldValue = null;
    
            synchronized (lock) {
                if (map.containsKey(key)) {
                    // move the item to the end of the queue
                    removeKey(key);
                    // For an existing key, the old slot is removed first and then the key is added
                    // again as the newest entry. The returned value is the one this second put
                    // returns, not the value that was replaced.
                    return put(key, value);
                }
                else {
                    // keys[head] is the oldest slot once the ring has wrapped around. It is null
                    // only while the cache still has free slots.
                    final Object removedKey = keys[head];
                    if (removedKey != null) {
                        // Without eviction the table is left as it was and the new entry is not
                        // added.
                        if (!evictWhenFull)
                            throw new Exception("ICache is full");
                        oldValue = map.remove(removedKey);
                    }
                }
    
                keys[head] = key;
                map.put(key, value);
                head++;
                if (head >= keys.length) {
                    head = 0;
                }
            }
    
            return oldValue;
        } catch (Throwable e) {
            // Any Throwable, including the checked Exception above, is thrown again unchanged
            // without being wrapped.
            throw FifoCache.<RuntimeException>rethrow(e);
        }
    }

    public final int size() {
        return map.size();
    }

    /**
     * Unlike get and put, this call and the two below read the map without taking the lock.
     */
    public final boolean contains(final Object key) {
        return map.containsKey(key);
    }

    public final Enumeration keys() {
        return map.keys();
    }

    /**
     * This closes the gap left by the key by shifting keys toward head, so that head is again the
     * free slot. The map entry is removed even if the key is not found in the ring.
     */
    private Object removeKey(final Object key) {
        synchronized (lock) {
            for (int i = 0; i < keys.length; i++) {
                if (key.equals(keys[i])) {
    
                    // keep the head 'pointer' at the end of the queue so
                    // that it never overlaps with non-null elements in
                    // the queue
    
                    if (i < head) {
                        System.arraycopy(keys, 0, keys, 1, i);
                        // put whatever sits at the other end of the
                        // queue at keys[0]
                        keys[0] = keys[keys.length - 1];
                        System.arraycopy(keys, head, keys, head + 1,
                                             keys.length - 1 - head);
                    }
                    else {
                        System.arraycopy(keys, head, keys, head + 1, i
                                                                         - head);
                    }
    
                    keys[head] = null;
    
                    break;
                }
            }
    
            return map.remove(key);
        }
    }

    /**
     * The key is removed and then added back as the newest entry, so this moves the key rather
     * than deleting it. Any exception from put is ignored.
     */
    public final void remove(final Object key) {
        synchronized (lock) {
            final Object value = removeKey(key);
            if (value != null) {
                try {
                    put(key, value);
                }
                catch (final Exception e2) {
                    // ignore
                }
            }
        }
    }

    public final void clear() {
        synchronized (lock) {
            head = 0;
            for (int i = 0; i < keys.length; i++) {
                keys[i] = null;
            }
            map.clear();
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
