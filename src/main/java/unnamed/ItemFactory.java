package unnamed;

/**
 * Makes address entries, empty or read from a stream.
 */
public interface ItemFactory {
    /**
     * FindLocationScreen fills a new entry through its setters before each lookup.
     */
    SearchEntry createEntry();

    SearchEntry createFrom(DataNode source);
}
