package unnamed;

/**
 * Two styled end points with a spacing. Only startValue, endValue and weight are set by the
 * constructor; the two index fields stay -1.
 */
public final class ListRowStyle implements Measurable {

  private int startValue;
  private int firstIndex;
  private int secondIndex;
  private int endValue;
  private int weight;
  private TextFont startStyle;
  private TextFont endStyle;

  public ListRowStyle(int startValue, int endValue, int weight, TextFont startStyle, TextFont endStyle) {
    this.startValue = startValue;
    this.firstIndex = -1;
    this.secondIndex = -1;
    this.endValue = endValue;
    this.weight = weight;
    this.startStyle = startStyle;
    this.endStyle = endStyle;
  }

  /**
   * Passing true gives startValue. Passing false gives firstIndex, which is always -1 here.
   */
  public final int getBackgroundColor(boolean first) {
    if (first) {
      return startValue;
    } else {
      return firstIndex;
    }
  }

  /**
   * Passing true gives secondIndex, which is always -1 here. Passing false gives endValue.
   */
  public final int getTextColor(boolean first) {
    if (first) {
      return secondIndex;
    } else {
      return endValue;
    }
  }

  public final TextFont getFont(boolean first) {
    if (first) {
      return startStyle;
    } else {
      return endStyle;
    }
  }

  public final int getDisabledColor() {
    return weight;
  }
}
