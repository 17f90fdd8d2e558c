/*
 * Lazily built singleton RecordFactory, created with double-checked locking on a private lock
 * object. Each create call wraps the given DataNode and ItemFactory in a new FeatureEntry.
 */
package unnamed;

public final class DefaultItemFactory implements RecordFactory {
    private static DefaultItemFactory instance;
    private static Object lock = new Object();

    public static RecordFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DefaultItemFactory();
                }
            }
        }
        return instance;
    }

    public final FeatureEntry create(DataNode stream, ItemFactory factory) {
        return new FeatureEntry(stream, factory);
    }
}
