package unnamed;

/**
 * Creates {@link RequestScheduler} and {@link ConnectionInfo} objects.
 */
public interface NetworkFactory {

    public RequestScheduler createScheduler(ThreadPool pool, Transport transport, UiContext context);

    /**
     * Endpoint whose getUrl() is type + "://" + host + ":" + port; path is the configured
     * "host:port[:port2]" text.
     */
    public ConnectionInfo createEndpoint(String host, String port, String type, String path);
}
