/*
 * Declares start, stop and a query for whether it is running.
 */
package unnamed;

public interface Startable {

  public void start();
  public void stop();
  public boolean isRunning();
}
