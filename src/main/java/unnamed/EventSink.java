package unnamed;

public interface EventSink extends SessionSource {

    /**
     * Returns an int status.
     */
    public int store(long localTime, String eventTag);

    public int storeRecord(long localTime, int eventTag,
	    int mode, String eventNodeId, DataNode eventData);
}
