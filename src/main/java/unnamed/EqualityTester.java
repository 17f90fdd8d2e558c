package unnamed;

public interface EqualityTester {
  /**
   * Decides whether two objects count as equal.
   */
  public boolean isEqual(Object obj1, Object obj2);
}
