package unnamed;

/**
 * A full screen: a header and a content container, an optional popup and an overlay menu, a
 * chrome painter and a default key handler.
 */
public interface WidgetScreen extends HistoryEntry {
  public ContainerNode getHeader();

  public ContainerNode getContent();

  public void showPopup(ContainerNode popup);

  public void hidePopup();

  public ContainerNode getPopup();

  /**
   * AppRunner.waitForView does not count a view as reached while it shows a popup.
   */
  public boolean hasPopup();

  /**
   * AppRunner.menu reads the selected command of this overlay while stepping with the down key.
   */
  public CommandMenu getOverlay();

  public void dismissOverlay();

  /**
   * The commands of the given group (0, 1, 2) along the target chain.
   */
  public MenuCommand[] findActions(int group);

  public Widget getTarget();

  public boolean forwardEvent(InputEvent event);

  public void broadcastEvent(InputEvent event);

  public void markDirty();

  public void resetLayout();

  public void requestFocus();

  public void requestRepaintRegion(int x, int y, int width, int height);

  public boolean hasSoftKeys();

  public boolean isSoftKeyBarVisible();

  public void pause();

  public void layoutContent();

  public void invalidate();

  public int getWidth();

  public int getHeight();
}
