/*
 * Holds one shared list of result items loaded from context-store record 151, gives out their
 * texts ordered by distance from the current position, and turns a chosen text back into an
 * address entry. load must run first: until it does, getEntryNames returns an empty vector and
 * findEntry returns null. getEntryNames sorts the items only while dirty is false and a valid
 * position is at hand, taken from a live fix or from a position saved in record store 16.
 * findEntry matches texts ignoring case and hands the match to parseEntry. The lock object guards
 * instance creation, the loaded flag and decoding.
 */
package unnamed;

import java.util.Vector;

public final class EntryCache {
    private static EntryCache instance;
    private static Object lock;
    private ServiceRegistry host;
    /**
     * Decoded items, null until a record has been decoded.
     */
    private ResultItem[] entries;
    /**
     * True once entries have been sorted by distance; load clears it so a newly decoded set is
     * sorted again.
     */
    private boolean dirty;
    /**
     * Key string of the record last decoded, also written back to the context store.
     */
    private String key;
    /**
     * Set by load whether or not anything was decoded.
     */
    private boolean loaded;

    static {
        EntryCache.lock = new Object();
    }

    private EntryCache(final ServiceRegistry host) {
        this.loaded = false;
        this.host = host;
    }

    /**
     * Double-checked creation: the first caller's registry becomes the host, and later arguments
     * are ignored until reset clears the instance.
     */
    public static EntryCache getInstance(final ServiceRegistry display2) {
        if (EntryCache.instance == null) {
            synchronized (EntryCache.lock) {
                if (EntryCache.instance == null) {
                    EntryCache.instance = new EntryCache(display2);
                }
            }
        }
        return EntryCache.instance;
    }

    /**
     * The next getInstance builds a new, unloaded cache; no lock is taken here.
     */
    public static void reset() {
        EntryCache.instance = null;
    }

    public final synchronized void load() {
        if (!this.loaded) {
            DataNode ds;
            if ((ds = this.host.getContextStore().getRecord(151)) != null) {
                String storedKey;
                // A record with no key string is always decoded; otherwise decoding needs the
                // record's key to differ from the one last loaded.
                if (ds != null && ((storedKey = ds.readString(0)) == null || !storedKey.equals(this.key))) {
                    // A record that still has child nodes is in its built form: it is converted to
                    // the serialized binary form, written back over record 151 and committed, so
                    // later loads decode the binary directly.
                    if (ds.getChildCount() > 0) {
                        ds = ResultItem.serializeItems(ResultItem.buildItems(ds, this.host.getItemFactory()), ds.readString(0), this.host.getTransport());
                        this.host.getContextStore().putRecord(151, ds);
                        this.host.getContextStore().commit();
                    }
                    if (ds != null) {
                        // Value 0 of the serialized node is the item count; items are read one
                        // after another from the binary, and the one-element cursor array lets
                        // deserialize move the read position forward between calls.
                        this.entries = new ResultItem[(int) ds.readLong(0)];
                        final byte[] data = ds.getBinary();
                        final int[] cursor = new int[1];
                        cursor[0] = 0;
                        synchronized (EntryCache.lock) {
                            for (int i = 0; i < this.entries.length; ++i) {
                                this.entries[i] = ResultItem.deserialize(data, cursor);
                            }
                            // The key kept is the one read from the record before any conversion.
                            this.key = storedKey;
                            this.loaded = true;
                        }
                    }
                    // Clearing dirty makes the next getEntryNames sort the new items by distance.
                    this.host.getContextStore().setString((byte) 3, (byte) 8, this.key);
                    this.dirty = false;
                }
            }
            // A missing record still counts as loaded, leaving entries null so names come back
            // empty.
            this.loaded = true;
        }
    }

    public final Vector getEntryNames() {
        synchronized (EntryCache.lock) {
            if (!this.loaded) {
                return new Vector();
            }
        }
        // Null or empty entries give an empty vector.
        if (this.entries != null && this.entries.length > 0) {
            // Sorting needs dirty to be false and a GPS source to be set.
            if (!this.dirty && Globals.current.gpsSource != null) {
                final LocationFix[] array;
                (array = new LocationFix[1])[0] = LocationSourceFactory.createSample();
                // One fix is requested into a fresh sample; if it is not a valid location, entry 0
                // of record store 16 is decoded instead, with values 1 and 2 as latitude and
                // longitude.
                Services.getInstance().getLocationSource().collect(1, array);
                LocationFix valid;
                if (!PlaceUtils.isValidLocation(valid = array[0])) {
                    final byte[] bytes;
                    if ((bytes = RecordStores.getStore(16).getEntry(new Integer(0))) != null) {
                        final DataNode ds;
                        ds = Services.getInstance().getTransport().decodeNode(bytes, 0);
                        valid.setLatitude((int) ds.readLong(1));
                        valid.setLongitude((int) ds.readLong(2));
                        valid.markReady();
                    }
                }
                // With no valid location from either source the order stays as it is and dirty
                // stays false, so the next call tries again.
                if (!PlaceUtils.isValidLocation(valid)) {
                    valid = null;
                }
                if (valid != null) {
                    for (int i = 0; i < this.entries.length; ++i) {
                        this.entries[i].updateDistance(valid.getLatitude(), valid.getLongitude());
                    }
                    // Each entry's distance is refreshed from the fix before all entries are
                    // sorted; setting dirty then stops re-sorting on later calls.
                    this.host.getTransport().createSorter().sort(this.entries, this.entries[0], this.entries.length);
                    this.dirty = true;
                }
            }
            // Texts are returned in the entries' current order.
            final Vector vector = new Vector(this.entries.length);
            for (int j = 0; j < this.entries.length; ++j) {
                vector.addElement(this.entries[j].text);
            }
            return vector;
        }
        return new Vector();
    }

    public final SearchEntry findEntry(final String s) {
        synchronized (EntryCache.lock) {
            if (!this.loaded) {
                return null;
            }
        }
        // The first item whose text equals s ignoring case wins; s must not be null when entries
        // exist.
        for (int i = 0; this.entries != null && i < this.entries.length; ++i) {
            final ResultItem resultItem;
            if (s.equalsIgnoreCase((resultItem = this.entries[i]).text)) {
                return this.parseEntry(resultItem);
            }
        }
        return null;
    }

    /**
     * Splits the text "code - street, city, state zip" by its separator and commas into name,
     * street line, city, state, zip and extra. Any parse failure is swallowed, leaving
     * later fields unset.
     */
    private SearchEntry parseEntry(final ResultItem resultItem) {
        // Kind 4 is set on every entry; the item's origin X and Y become latitude and longitude.
        final SearchEntry entry;
        (entry = this.host.getItemFactory().createEntry()).setKind((byte) 4);
        entry.setLatitude(resultItem.originX);
        entry.setLongitude(resultItem.originY);
        final String rowText;
        if ((rowText = resultItem.text) != null) {
            try {
                // The first three characters become the name; a shorter text throws here and
                // leaves only kind and position set.
                entry.setName(rowText.substring(0, 3));
                final int indexOf = rowText.indexOf(ResultItem.SEPARATOR);
                final int indexOf1 = rowText.indexOf(",", indexOf);
                entry.setStreetLine(rowText.substring(indexOf + ResultItem.SEPARATOR.length(), indexOf1).trim());
                int indexOf2 = rowText.indexOf(",", indexOf1 + 1);
                entry.setCity(rowText.substring(indexOf1 + 1, indexOf2).trim());
                indexOf2++;
                // Spaces after the second comma are skipped so the state starts at its first
                // letter; for a tail ", IL 62701" the state is "IL" and the zip "62701", and if a
                // further comma follows, the text after it becomes extra.
                while (rowText.charAt(indexOf2) == ' ') {
                    ++indexOf2;
                }
                final int indexOf3;
                if ((indexOf3 = rowText.indexOf(" ", indexOf2)) > 0) {
                    entry.setState(rowText.substring(indexOf2, indexOf3).trim());
                    final int indexOf4;
                    if ((indexOf4 = rowText.indexOf(",", indexOf3 + 1)) > 0) {
                        entry.setZip(rowText.substring(indexOf3 + 1, indexOf4).trim());
                        entry.setExtra(rowText.substring(indexOf4 + 1).trim());
                    } else {
                        entry.setZip(rowText.substring(indexOf3 + 1).trim());
                    }
                } else {
                    // With no space after the state, the whole remainder becomes the state and no
                    // zip is set.
                    entry.setState(rowText.substring(indexOf2).trim());
                }
            } catch (Exception ex) {
            }
        }
        return entry;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }
}
