package unnamed;

/**
 * Makes the saved-place records (PlaceResult).
 */
public final class NodeFactory implements PlaceResultFactory {
    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static PlaceResultFactory instance = new NodeFactory();

    public static PlaceResultFactory getInstance() {
        return instance;
    }

    private NodeFactory() {
    }

    public final PlaceResult createRecord() {
        return new PlaceResult();
    }

    public final PlaceResult decode(DataNode in, RecordFactory recordFactory, ItemFactory itemFactory) {
        return new PlaceResult(in, recordFactory, itemFactory);
    }
}
