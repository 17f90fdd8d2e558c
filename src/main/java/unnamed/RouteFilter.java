package unnamed;

/**
 * Key handler of a screen or widget; returns true when it consumes the event.
 */
public interface RouteFilter {
  public boolean accept(InputEvent event);
}
