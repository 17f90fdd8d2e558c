package unnamed;

import java.util.Vector;

/**
 * Lookup operations over a set of entries.
 */
public interface ResourceIndex extends SessionSource {
    int indexOfItem(SearchEntry lookup);

    int indexOfName(String name);

    int containsName(String name);

    Vector getEntries();
}
