package unnamed;

/**
 * This adds no members to ContainerNode.
 */
public interface ContentPanel extends ContainerNode {
}
