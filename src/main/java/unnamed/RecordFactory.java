package unnamed;

public interface RecordFactory {
    FeatureEntry create(DataStream source, ItemFactory factory);
}
