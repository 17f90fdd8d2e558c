package unnamed;

/**
 * One usage-log event of LogQueue: event id, POI id, the advertised / priority-shading /
 * red-listing flags and the time. Events of the same id are chained through next.
 */
public final class LogEvent {
    public int id;
    public String poiId;
    public boolean advertised;
    public boolean priorityShading;
    public boolean redListing;
    public String time;
    /**
     * null ends the chain.
     */
    public LogEvent next;

    /**
     * next is not set here and starts null.
     */
    public LogEvent(int id, String poi, boolean isAdvertised, boolean isPriorityShading, boolean isRedListing, String timestamp) {
        this.id = id;
        this.poiId = poi;
        this.advertised = isAdvertised;
        this.priorityShading = isPriorityShading;
        this.redListing = isRedListing;
        this.time = timestamp;
    }
}
