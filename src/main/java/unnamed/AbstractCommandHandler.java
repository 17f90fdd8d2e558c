package unnamed;

import java.util.Hashtable;

/**
 * Base of the command requests: builds a request of one kind, sends it, and dispatches the reply
 * to the visitor by its status.
 *
 * Reply body: the TxNode root (after the 4-byte format marker). Its string 0, if any, is the error
 * text (getTitle). Each child is read by its value 0: 0 or 1235 is a reply node
 * [op, kind, status, ...] handed to process; 111 properties, 151 header, 113 footer and 110 default
 * form the envelope that ServerResponseHandler.visitNode stores.
 * Status rule: state as process sets it from the reply node of a kind this handler knows (0 if
 * there is none); 64 and above goes to visitNode, below 64 to visitLeaf. A failed transfer goes
 * to visitRange with its failure code.
 */
public abstract class AbstractCommandHandler implements TaskListener, SessionSource {

    protected ServiceRegistry context;

    protected ConnectionInfo server;

    protected NodeVisitor visitor;

    /**
     * Status of the last reply node.
     */
    protected int state;

    protected int[] counters;

    protected RequestContext requestContext;

    /**
     * The request in flight, guarded by this. A reply or failure for any other entry is ignored.
     */
    private ResourceEntry pending;

    /**
     * The reply envelope of the last reply. It is cleared before each reply is read and by
     * refresh.
     */
    private String errorText;
    private String key;
    private DataNode header;
    private DataNode footer;
    private DataNode defaults;
    private Hashtable properties;

    public AbstractCommandHandler(ServiceRegistry context, ConnectionInfo server, NodeVisitor visitor) {
        this.context = context;
        this.server = server;
        this.visitor = visitor;
    }

    /**
     * Request body: the root holds one child, [kind] with args as strings, then data, the stored
     * context channels and the location fix (RequestBuilder.buildQuery).
     */
    protected final DataNode createQuery(int kind, String[] args, DataNode[] data) {
        LocationFix fix = null;
        if (CurrentLocation.enabled) {
            LocationFix[] last = new LocationFix[] { new SignalRecord() };
            // A fix is sent only when CurrentLocation.enabled is set and the source fills exactly
            // one record. Otherwise the query carries no fix.
            if (context.getLocationSource().collect(1, last) == 1) {
                fix = last[0];
            }
        }
        return context.getRequestBuilder().buildQuery(context.getTransport(), kind, args, data, null, 0, fix);
    }

    protected final void sendRequest(int id, byte[] query, TaskListener listener) {
        sendRequestWithSource(id, query, listener, null);
    }

    /**
     * id comes back as the visitor's second argument.
     */
    protected final void sendRequestWithSource(int id, byte[] query, TaskListener listener, RequestContext source) {
        // Held while scheduling, so a reply that comes back at once waits until pending is set.
        synchronized (this) {
            pending = ServerConfig.getScheduler().schedule(id, query, listener, null, server, 180000L, source, (byte) 0);
        }
    }

    /**
     * Reads one reply node, sets state and returns the status.
     */
    protected abstract int process(DataNode node);

    public void onTaskStarted(ResourceEntry entry) {
    }

    public void onTaskFinished(ResourceEntry entry, boolean chunk) {
        // A reply to a request that was cancelled or replaced is dropped.
        synchronized (this) {
            if (entry != pending) {
                return;
            }
            // While chunk is true the entry stays pending, so later parts for it still pass the
            // check above. Only the last part clears it.
            if (!chunk) {
                pending = null;
            }
        }
        // Replies are format 55: marker 0x3A9B9D30, then the root, which Transport.decodeNode decodes.
        DataNode root = context.getTransport().decodeNode(entry.getData(), 0);
        // Everything is reset before the children are read, so nothing absent from this reply
        // carries over from the last one. With no reply node of a known kind, state stays 0 and
        // the reply goes to visitLeaf.
        errorText = root.readString(0);
        state = 0;
        key = null;
        header = null;
        footer = null;
        defaults = null;
        properties = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            DataNode node = root.getChild(i);
            if (node == null) {
                continue;
            }
            switch ((int) node.readLong(0)) {
                case 0:
                case 1235:
                    process(node);
                    break;
                case 110:
                    defaults = node;
                    break;
                case 111:
                    // each child: [id] + binary
                    properties = new Hashtable();
                    for (int j = 0; j < node.getChildCount(); j++) {
                        DataNode item = node.getChild(j);
                        // A later item with the same id replaces an earlier one.
                        properties.put(new Integer((int) item.readLong(0)), item.getBinary());
                    }
                    break;
                case 113:
                    footer = node;
                    break;
                case 151:
                    header = node;
                    key = node.readString(0);
                    break;
                default:
                    break;
            }
        }
        if (state >= 64) {
            visitor.visitNode(this, entry.getIndex());
        } else {
            visitor.visitLeaf(this, entry.getIndex());
        }
    }

    public void onTaskFailed(ResourceEntry entry) {
        synchronized (this) {
            if (entry != pending) {
                return;
            }
            pending = null;
        }
        // entry.getType() carries the failure code.
        visitor.visitRange(this, entry.getIndex(), entry.getType());
    }

    /**
     * Here state is the progress parameter, not the field.
     */
    public void onProgress(byte state, byte percent, RequestContext token) {
        visitor.visitPair(state, percent);
    }

    /**
     * Cancels the request in flight, if any, and returns how many were cancelled.
     */
    public int cancel() {
        ResourceEntry entry;
        // Clearing pending under the lock makes any later reply or failure of the stopped entry be
        // dropped. The job is stopped outside the lock.
        synchronized (this) {
            entry = pending;
            pending = null;
        }
        if (entry == null) {
            return 0;
        }
        entry.job.stop();
        return 1;
    }

    /**
     * Only the stored reply is cleared. A request still pending is kept, and its reply is still
     * handled.
     */
    public void refresh() {
        state = 0;
        errorText = null;
        key = null;
        header = null;
        footer = null;
        defaults = null;
        properties = null;
    }

    public final DataNode getHeader() {
        return header;
    }

    public final String getTitle() {
        return errorText;
    }

    public final DataNode getFooter() {
        return footer;
    }

    public final Hashtable getProperties() {
        return properties;
    }

    public final int getStatus() {
        return state;
    }

    public final String getKey() {
        return key;
    }

    public final DataNode getDefault() {
        return defaults;
    }
}
