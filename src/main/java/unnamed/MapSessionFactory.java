/*
 * Creates map state and session managers from supplied connection, transport, scheduler and
 * services.
 */
package unnamed;

public interface MapSessionFactory {

    public MapState createPen();

    public SessionManager createSession(ConnectionInfo server, Transport positioner,
            RequestScheduler rpc, ObjectFactory uiControls, ResourceBundle storage,
            ServiceRegistry host);
}
