/*
 * Gives access to a task runner and an event queue buffer.
 */
package unnamed;

public interface UiContext {
  public abstract TaskRunner getTaskRunner();

  public abstract Buffer getEventQueue();
}
