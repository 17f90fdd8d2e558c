package unnamed;

import java.util.Vector;

/**
 * Lookup operations over a set of entries.
 */
public interface AddressLookup extends SessionSource {
    int geocode(SearchEntry lookup);

    int lookupName(String name);

    int lookupText(String name);

    /**
     * Callers treat a null result as no entries.
     */
    Vector getEntries();
}
