package unnamed;

/**
 * A widget that shows a text.
 */
public interface TextComponent extends Widget {
  /**
   * UiFactory.createTextItem and createWrappedText build widgets of this kind.
   */
  public void setText(String text);
}
