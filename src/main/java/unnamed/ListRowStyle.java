package unnamed;

/**
 * Colours and fonts of list rows, focused and not. The constructor sets all but backgroundColor
 * and focusedTextColor, which stay -1.
 */
public final class ListRowStyle implements RowStyle {

  private int focusedBackgroundColor;
  private int backgroundColor;
  private int focusedTextColor;
  private int textColor;
  private int disabledColor;
  private TextFont focusedFont;
  private TextFont font;

  /**
   * Argument order is focused background, normal text, disabled colour, then the focused font and
   * the normal font.
   */
  public ListRowStyle(int focusedBackground, int normalText, int disabled, TextFont focusedStyle, TextFont normalStyle) {
    this.focusedBackgroundColor = focusedBackground;
    this.backgroundColor = -1;
    this.focusedTextColor = -1;
    this.textColor = normalText;
    this.disabledColor = disabled;
    this.focusedFont = focusedStyle;
    this.font = normalStyle;
  }

  /**
   * Passing true gives focusedBackgroundColor. Passing false gives backgroundColor, always -1.
   */
  public final int getBackgroundColor(boolean focused) {
    if (focused) {
      return focusedBackgroundColor;
    } else {
      return backgroundColor;
    }
  }

  /**
   * Passing true gives focusedTextColor, always -1. Passing false gives textColor.
   */
  public final int getTextColor(boolean focused) {
    if (focused) {
      return focusedTextColor;
    } else {
      return textColor;
    }
  }

  /**
   * Unlike the colours, both fonts always come from the constructor.
   */
  public final TextFont getFont(boolean focused) {
    if (focused) {
      return focusedFont;
    } else {
      return font;
    }
  }

  /**
   * One disabled colour serves focused and unfocused rows alike.
   */
  public final int getDisabledColor() {
    return disabledColor;
  }
}
