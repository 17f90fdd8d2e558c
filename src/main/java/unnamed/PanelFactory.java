/*
 * Hands out one shared factory and one shared session, each created lazily under a common lock
 * with a second check inside it. Later createSession calls return the first session and ignore
 * their arguments, while createPen builds a new MapState each time.
 */
package unnamed;

public final class PanelFactory implements MapSessionFactory {

  private static Object lock = new Object();
  private static MapSessionFactory instance = null;
  private static SessionManager session = null;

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
   * Only the first call's arguments are used.
   */
  public final SessionManager createSession(ConnectionInfo server, Transport transport, RequestScheduler scheduler, ObjectFactory factory, ResourceBundle bundle, ServiceRegistry registry) {
    if (session == null) {
      synchronized (lock) {
        if (session == null) {
          session = new SessionManager(server, transport, scheduler, factory, bundle, registry);
        }
      }
    }

    return session;
  }

  /**
   * Each call returns a new MapState.
   */
  public final MapState createPen() {
    return new MapState();
  }
}
