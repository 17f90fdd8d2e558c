package unnamed;

/**
 * A periodic task of the TaskRunner: tick() is called every getPeriod() ms, counted from
 * getLastRun(), which the runner sets to the time of each call.
 */
public interface PeriodicTask {
    /**
     * Period in milliseconds, measured from the time stored by setLastRun.
     */
    long getPeriod();

    long getLastRun();

    void setLastRun(long time);

    void tick();
}
