package unnamed;

/**
 * Creates {@link RequestScheduler} and {@link ConnectionInfo} objects.
 */
public interface NetworkFactory {

    public RequestScheduler createHandler(ThreadPool v, Transport u, UiContext context);

    /**
     * Endpoint whose getUrl() is type + "://" + host + ":" + port; path is the configured
     * "host:port[:port2]" text.
     */
    public ConnectionInfo findEntry(String start, String end, String type, String adr);
}
