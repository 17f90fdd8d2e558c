package unnamed;

/**
 * Sends the start-up event with the stored usage log (kind 215).
 */
public final class EventLogClient extends AbstractCommandHandler implements EventSink {

    public EventLogClient(ServiceRegistry context, ConnectionInfo server, NodeVisitor visitor) {
        super(context, server, visitor);
    }

    /**
     * Kind 215, strings [localTime, eventTag].
     */
    public final int logEvent(long localTime, String eventTag) {
        // The reply comes back through process, since this object is passed as the sink. The
        // returned 0 does not reflect that reply.
        this.sendRequest(1, this.createQuery(215, new String[] { String.valueOf(localTime), eventTag }, null).getBytes(), this);
        return 0;
    }

    /**
     * Kind 215, strings [localTime, eventTag, mode, eventNodeId], the log record as the only data
     * node.
     */
    public final int logEventRecord(long localTime, int eventTag, int mode, String eventNodeId, DataNode eventData) {
        String[] args = new String[] { String.valueOf(localTime), String.valueOf(eventTag), String.valueOf(mode), eventNodeId };
        this.sendRequest(1, this.createQuery(215, args, new DataNode[] { eventData }).getBytes(), this);
        return 0;
    }

    /**
     * Field 1 holds the kind. A reply of another kind leaves state unchanged and returns its last
     * value.
     */
    protected final int process(DataNode node) {
        if ((int) node.readLong(1) == 215) {
            super.state = (int) node.readLong(2);
        }
        return super.state;
    }
}
