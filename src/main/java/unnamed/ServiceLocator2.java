package unnamed;

/**
 * Makes the request scheduler and the server endpoints.
 */
public final class ServiceLocator2 implements ViewFactory3 {
    private static ViewFactory3 instance = new ServiceLocator2();

    public static ViewFactory3 getInstance() {
        return instance;
    }

    private ServiceLocator2() {
    }

    public final PendingRequest createHandler(ThreadPool pool, Transport transport, UiContext context) {
        return new PendingRequest(pool, transport, context);
    }

    /**
     * The endpoint type://host:port; the full server path is not part of the URL.
     */
    public final ConnectionInfo findEntry(String host, String port, String type, String path) {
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
