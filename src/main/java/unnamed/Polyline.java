package unnamed;

/**
 * A list of points stored as interleaved x,y pairs, with per-segment lengths and a priority used
 * for ordering.
 */
final class Polyline implements ConfigData, SortOrder {

  protected int[] points;
  private byte flag;
  int priority;
  int pointCount;
  private int totalDistance;
  private int[] segmentLengths;
  private int[][] segmentTable;
  protected RouteStep owner;

  public final int[][] getGrid() {
    return this.segmentTable;
  }
  public final void setGrid(int[][] grid) {
    this.segmentTable = grid;
  }

  public final String getTitle() {
    return owner.title;
  }

  public final int getCount() {
    return this.pointCount;
  }
  public final int getTotalDistance() {
    return totalDistance;
  }

  public final byte getFlags() {
    return this.flag;
  }

  public final int size() {
    return this.priority;
  }
  public final void setKey(int newPriority) {
    this.priority = newPriority;
  }

  public final void setFlags(byte newFlags) {
    this.flag = newFlags;
  }

  /**
   * Sets pointCount; getTotalDistance returns the total distance.
   */
  public final void setPointCount(int newCount) {
    this.pointCount = newCount;
  }

  /**
   * Measures the segments with the codec. Segment i runs from point i to point i+1, and the last
   * entry is always 0. The key comes from the first x. Requires pointCount >= 1, since a count of
   * 0 throws when the last entry is written.
   */
  public final void measure(Codec codec) {
    int key = codec.scaleByCos(getX(0));

    this.segmentLengths = new int[pointCount];
    int index = 1;
    int sum = 0;

    while (index < pointCount) {
      int x = getX(index);
      int y = getY(index);
      int prevX = getX(index - 1);
      int prevY = getY(index - 1);

      this.segmentLengths[index - 1] = codec.scaledDistance(x - prevX, y - prevY, key);

      // fall back to the Manhattan distance
      if (this.segmentLengths[index - 1] == 0) {
        // Example: from (0,0) to (3,-4) gives 3+4 = 7.
        this.segmentLengths[index - 1] = Math.abs(prevX - x) + Math.abs(prevY - y);
      }
      // The index is incremented before the sum, so index-2 refers to the segment just computed.
      ++index;
      sum += this.segmentLengths[index - 2];
    }

    this.segmentLengths[pointCount - 1] = 0;

    this.totalDistance = sum;
  }

  /**
   * Sort order: this returns true only when a has a strictly higher priority than b, so it
   * acts as an ordering test.
   */
  public final boolean comesAfter(Object a, Object b) {
    Polyline first = (Polyline) a;
    Polyline second = (Polyline) b;

    if (first.priority > second.priority) {
      return true;
    } else {
      return false;
    }
  }

  public final void setCoordinates(int[] points) {
    this.points = points;
  }

  /**
   * Point i is stored at points[2i] for x and points[2i+1] for y.
   */
  public final int getX(int i) {
    return points[i << 1];
  }
  public final int getY(int i) {
    return points[(i << 1) + 1];
  }

  public final void setStep(RouteStep owner) {
    this.owner = owner;
  }
}
