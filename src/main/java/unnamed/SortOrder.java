package unnamed;

/**
 * Arguments are plain Objects; implementations cast them to the type they sort.
 */
public interface SortOrder {
  /**
   * Whether first goes after second in the sort order.
   */
  public boolean comesAfter(Object first, Object second);
}
