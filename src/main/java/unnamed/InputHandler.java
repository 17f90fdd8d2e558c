package unnamed;

/**
 * Key handler of a screen or widget; returns true when it consumes the event.
 */
public interface InputHandler {
  /**
   * A false return means the event was left for others.
   */
  public boolean accept(InputEvent event);
}
