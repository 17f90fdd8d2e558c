package unnamed;

/**
 * Creates {@link PendingRequest} and {@link ConnectionInfo} objects.
 */
public interface ViewFactory3 {

    public PendingRequest createHandler(ThreadPool v, Transport u, UiContext context);

    public ConnectionInfo findEntry(String start, String end, String type, String adr);
}
