package unnamed;

/**
 * Interface for items that have a caption
 */
public interface CaptionedItem extends ContainerNode, Controller {

    /**
     * Returns caption text
     */
    String getCaption();
}
