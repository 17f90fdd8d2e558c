package unnamed;

/**
 * Gives access to the renderer and the event queue.
 */
public interface UiContext {
  public abstract TaskRunner getRenderer();

  public abstract Buffer getEventQueue();
}
