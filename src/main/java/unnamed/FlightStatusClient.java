package unnamed;

/**
 * Sends the start-up event with the stored usage log (kind 215).
 */
public final class FlightStatusClient extends AbstractCommandHandler implements EventSink {

    public FlightStatusClient(Display2 context, ConnectionInfo server, NodeVisitor visitor) {
        super(context, server, visitor);
    }

    /**
     * Kind 215, strings [localTime, eventTag].
     */
    public final int store(long localTime, String eventTag) {
        this.sendRequest(1, this.createQuery(215, new String[] { String.valueOf(localTime), eventTag }, null).getBytes(), this);
        return 0;
    }

    /**
     * Kind 215, strings [localTime, eventTag, mode, eventNodeId], the log record as the only data
     * node.
     */
    public final int storeRecord(long localTime, int eventTag, int mode, String eventNodeId, DataStream eventData) {
        String[] args = new String[] { String.valueOf(localTime), String.valueOf(eventTag), String.valueOf(mode), eventNodeId };
        this.sendRequest(1, this.createQuery(215, args, new DataStream[] { eventData }).getBytes(), this);
        return 0;
    }

    protected final int process(DataStream node) {
        if ((int) node.readLong(1) == 215) {
            super.state = (int) node.readLong(2);
        }
        return super.state;
    }
}
