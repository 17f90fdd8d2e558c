package unnamed;

public interface RecordFactory {
    FeatureEntry create(ItemList source, ItemFactory factory);
}
