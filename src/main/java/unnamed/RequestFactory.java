package unnamed;

/**
 * Builds the settings store.
 */
public interface RequestFactory {
    /**
     * RecordCacheFactory implements this and returns a new RecordCache on each call.
     */
    ContextStore create(Transport transport, Buffer buffer, RecordStoreCache store, ValueSource values);
}
