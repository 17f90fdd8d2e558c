package unnamed;

/**
 * An entry of the screen stack: it has an id and a default key handler.
 */
public interface HistoryEntry {

  public int getScreenId();

  /**
   * getDefaultHandler is expected to return the handler last set here.
   */
  public void setDefaultHandler(InputHandler handler);
  public InputHandler getDefaultHandler();
}
