package unnamed;

/**
 * Singleton factory. Both the factory and the screen it builds use double-checked creation under
 * one shared lock.
 */
public final class PanelFactory implements MapSessionFactory {

  private static Object lock = new Object();
  private static MapSessionFactory instance = null;
  private static SessionManager cachedPanel = null;

  public static MapSessionFactory getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new PanelFactory();
        }
      }
    }

    return instance;
  }

  private PanelFactory() {
  }

  /**
   * The first call's arguments build the SessionManager; later calls return that same instance and
   * ignore their arguments.
   */
  public final SessionManager createScreen(ConnectionInfo methods, Transport client, RequestScheduler queue, ObjectFactory factory, ResourceBundle store, ServiceRegistry platform) {
    if (cachedPanel == null) {
      synchronized (lock) {
        if (cachedPanel == null) {
          cachedPanel = new SessionManager(methods, client, queue, factory, store, platform);
        }
      }
    }

    return cachedPanel;
  }

  /**
   * Each call returns a new Pen.
   */
  public final Pen getMenu() {
    return new Pen();
  }
}
