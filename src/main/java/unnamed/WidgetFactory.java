/*
 * Lazily creates one shared instance that builds a new ThreadPool on each request and one
 * TaskRunner shared by all callers.
 */
package unnamed;

// singleton that creates ThreadPools and holds one shared TaskRunner
public final class WidgetFactory implements ThreadPoolFactory {
  private static ThreadPoolFactory instance;
  private static TaskRunner cache;
  private static Object lock = new Object();

  public static ThreadPoolFactory getInstance() {
    if(instance == null) {
      synchronized(lock) {
        if(instance == null) instance = new WidgetFactory();
      }
    }
    return instance;
  }

  private WidgetFactory() {

  }

  public final ThreadPool createThreadPool(int size, boolean align) {
    return new ThreadPool(size, align, null);
  }

  /**
   * The first call's pool creates the runner, and the pools passed in later calls are ignored.
   */
  public final TaskRunner getTaskRunner(ThreadPool pool) {
    if(cache == null) {
      synchronized(lock) {
        if(cache == null) cache = new TaskRunner(pool);
      }
    }
    return cache;
  }
}
