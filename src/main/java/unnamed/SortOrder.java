package unnamed;

public interface SortOrder {
  /**
   * Decides whether two objects count as equal.
   */
  public boolean isEqual(Object obj1, Object obj2);
}
