package unnamed;

import java.util.Vector;

/**
 * @brief Keeps track of recent search queries.
 */
public final class SearchHistory {
    /**
     * Maximum number of search entries to keep in the history.
     */
    private static int MAX_ENTRIES = 50;

    /**
     * Created lazily by getInstance; the constructor is private so only that method can build it.
     */
    private static SearchHistory instance;

    /**
     * Used to serialize and deserialize the search entries.
     */
    private Transport store;

    /**
     * Contains all the search entries. Maximum number of entries is limited
     * by the MAX_ENTRIES constant.
     */
    private Vector entries;

    private SearchHistory() {
        store = Services.getInstance().getTransport();
    }

    public static synchronized SearchHistory getInstance() {
        if (instance == null)
            instance = new SearchHistory();

        return instance;
    }

    /**
     * Searches for search entries with the given prefix.
     *
     * @param query
     *            the prefix to search for
     * @return the matching search entries (if there are no matches, the vector
     *         is empty but not null)
     */
    public final Vector search(final String query) {
        // make sure data is loaded
        load();

        final Vector matchingEntries = new Vector();

        // The order of the results follows the history, most recent first.
        for (int i = 0; i < entries.size(); i++) {
            final String entry = (String) entries.elementAt(i);
            if (PlaceUtils.startsWithIgnoreCase(entry, query))
                matchingEntries.addElement(entry);
        }

        return matchingEntries;
    }

    /**
     * Adds a search entry. If the entry already exists, it is moved first to
     * the list. If the history exceeds MAX_ENTRIES entries, the last entry is
     * removed.
     *
     * @param searchString
     */
    public final void add(final String searchString) {
        // check arguments
        if (searchString == null || searchString.trim().length() == 0)
            return;

        // make sure data is loaded
        load();

        // first search for the same entry and remove it (ignore case)
        for (int i = 0; i < entries.size(); i++) {
            // The comparison ignores case, so "Berlin" replaces an earlier "berlin" and the new
            // spelling is the one kept.
            if (searchString.equalsIgnoreCase((String) entries.elementAt(i))) {
                entries.removeElementAt(i);
                break;
            }
        }

        // insert the searchString as first entry
        {
            // The newest search goes to index 0; with MAX_ENTRIES at 50, adding a 51st entry drops
            // the one at index 50.
            entries.insertElementAt(searchString, 0);
            if (entries.size() > MAX_ENTRIES) {
                entries.removeElementAt(entries.size() - 1);
            }
        }

        // update (save) the entries
        {
            final SearchHistory self = this;

            if (self.entries != null) {
                // The whole list is rewritten on every add, in order from newest to oldest.
                final DataNode ds = self.store.createNode();

                for (int i = 0; i < self.entries.size(); i++) {
                    ds.writeString((String) self.entries.elementAt(i));
                }

                final RecordStoreCache rs = RecordStores.getStore(14);

                // Store 14 and key 10002 must match the ones read in load, or saved history will
                // not be found again.
                rs.putEntry(new Integer(10002), ds.getBytes());
                rs.onPause();
            }
        }
    }

    /**
     * Loads the search entries from the record store. Ignored if data is
     * already loaded.
     */
    private void load() {
        // Loading happens at most once: after this, entries is never null, even when nothing was
        // stored.
        if (entries == null) {
            entries = new Vector();

            final byte[] data = RecordStores.getStore(14)
                                            .getEntry(new Integer(10002));

            if (data != null) {
                // Each string read back is added in stored order, so the first entry read is the
                // most recent search.
                final DataNode ds = store.decodeNode(data, 0);

                if (ds != null)
                    for (int i = 0; i < ds.getStringCount(); i++)
                        entries.addElement(ds.readString(i));
            }
        }
    }
}
