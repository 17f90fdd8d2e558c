/*
 * Records timestamped events, either by text tag or as structured records.
 */
package unnamed;

public interface EventSink extends SessionSource {

    public int logEvent(long localTime, String eventTag);

    public int logEventRecord(long localTime, int eventTag,
	    int mode, String eventNodeId, DataNode eventData);
}
