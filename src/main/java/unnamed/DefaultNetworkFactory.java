package unnamed;

/**
 * Makes the request scheduler and the server endpoints.
 */
public final class DefaultNetworkFactory implements NetworkFactory {
    private static NetworkFactory instance = new DefaultNetworkFactory();

    public static NetworkFactory getInstance() {
        return instance;
    }

    private DefaultNetworkFactory() {
    }

    /**
     * Each call builds a new scheduler; nothing is cached.
     */
    public final RequestScheduler createScheduler(ThreadPool pool, Transport transport, UiContext context) {
        return new RequestScheduler(pool, transport, context);
    }

    /**
     * The endpoint type://host:port; the full server path is not part of the URL.
     */
    public final ConnectionInfo createEndpoint(String host, String port, String type, String path) {
        return new Endpoint(type + "://" + host + ":" + port);
    }

    private static final class Endpoint implements ConnectionInfo {
        private String url;

        Endpoint(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return this.url;
        }
    }
}
