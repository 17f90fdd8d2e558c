/*
 * Builds a feature entry from a data node using an item factory.
 */
package unnamed;

public interface RecordFactory {
    FeatureEntry create(DataNode source, ItemFactory factory);
}
