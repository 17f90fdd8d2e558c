package unnamed;

/**
 * Layout strategy of a container: sets the position and size of each child.
 */
public interface ContainerLayout {
  /**
   * ContainerNode.layoutChildren is the hook the layouts run before placing the children.
   */
  public void layout(ContainerNode container);
}
