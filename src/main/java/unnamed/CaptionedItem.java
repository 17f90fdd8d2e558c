package unnamed;

/**
 * Interface for items that have a caption
 */
public interface CaptionedItem extends ContainerNode, ChoiceList {

    /**
     * Returns caption text
     */
    String getCaption();
}
