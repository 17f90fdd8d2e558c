package unnamed;

/**
 * Interface for items that have an ordinal number
 */
public interface OrdinalItem extends ContainerNode {

    /**
     * Returns the ordinal number of the item.
     */
    int getOrdinal();
}
