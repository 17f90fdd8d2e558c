package unnamed;

/**
 * Supplies a menu and builds the session screen.
 */
public interface MapSessionFactory {

    public Pen getMenu();

    public SessionManager createScreen(ConnectionInfo server, Transport positioner,
            RequestScheduler rpc, ObjectFactory uiControls, ResourceBundle storage,
            ServiceRegistry host);
}
