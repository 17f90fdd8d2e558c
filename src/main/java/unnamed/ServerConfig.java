package unnamed;

/**
 * The server the client talks to. AppStarter mode 10 sets serverPath, serverAddress and
 * defaultPort from environments[0], the JAD SERVER property or record store 15, in that order of
 * precedence ("host:port[:port2]", no scheme).
 */
public final class ServerConfig {

    /**
     * {label, "host:port:port2"} rows offered by the server screen; row 0 is the default.
     */
    public static String[][] environments = {
        {"Local", "127.0.0.1:44003:44002"}
    };

    public static String serverPath;

    public static String serverAddress;

    public static String defaultPort = "44003";

    private static ConnectionInfo server;

    private static RequestScheduler scheduler;

    /**
     * The request endpoint, "socket://" + serverAddress + ":" + defaultPort.
     */
    public static ConnectionInfo getServer() {
        // Built once on first use under ServiceLocator.lock. Later changes to serverAddress,
        // defaultPort or serverPath are not picked up.
        if (server == null) {
            synchronized (ServiceLocator.lock) {
                if (server == null) {
                    server = ServiceLocator.getNetworkFactory().createEndpoint(serverAddress, defaultPort, "socket", serverPath);
                }
            }
        }
        return server;
    }

    /**
     * The request scheduler; its jobs run one at a time on thread pool 1.
     */
    public static RequestScheduler getScheduler() {
        // Created once, like getServer, under the same lock.
        if (scheduler == null) {
            synchronized (ServiceLocator.lock) {
                if (scheduler == null) {
                    scheduler = ServiceLocator.getNetworkFactory().createScheduler(ThreadPools.getPool(1),
                            ServiceLocator.getTransport(), Services.getInstance());
                }
            }
        }
        return scheduler;
    }
}
