package unnamed;

/**
 * A periodic task of the TaskRunner: reset() is called every getElapsedMillis() ms, counted from
 * getTimestamp(), which the runner sets to the time of each call.
 */
public interface PeriodicTask {
    long getElapsedMillis();

    long getTimestamp();

    void setTimestamp(long time);

    void reset();
}
