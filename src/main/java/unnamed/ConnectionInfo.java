package unnamed;

/**
 * A server endpoint, made by NetworkFactory.createEndpoint.
 */
public interface ConnectionInfo {

    /**
     * The URL the request loader opens, e.g. "socket://127.0.0.1:44003".
     */
    String getUrl();
}
