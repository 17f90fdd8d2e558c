package unnamed;

/**
 * Builds the settings store.
 */
public interface RequestFactory {
    RecordStore2 create(Transport transport, Buffer buffer, RecordStoreCache store, ValueSource values);
}
