package unnamed;

/**
 * Polls a location provider for updates.
 */
final class LocationPoller
    implements Startable {

    /**
     * The provider we're polling.
     */
    private LocationSource task;

    /**
     * Monitor object used for <code>sleep</code> thread synchronization.
     */
    private Object lock = new Object();

    /**
     * Indicates if the polling has been stopped.
     */
    private boolean stopped = false;

    /**
     * Stores the last timestamp, we got from our location provider.
     */
    private long lastTimestamp = -1;

    /**
     * Our current polling interval.
     */
    private long intervalMillis;

    /**
     * Creates a new instance of the thread using a default polling interval
     * of 1s.
     */
    protected LocationPoller(final LocationSource task) {
        this(task, 1000L);
    }

    /**
     * Creates a new instance of the thread using the given polling interval.
     */
    private LocationPoller(final LocationSource task,
                                final long intervalMillis) {
        this.task = task;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Polls the location provider in the polling interval until stopped.
     */
    public final void start() {
        // One record is refilled on every poll, and the same object is passed to push each time.
        final SignalRecord location = new SignalRecord();

        // Runs on the calling thread until stop. A stop before start makes it return at once, and
        // stopped is never reset.
        while (!stopped) {
            try {
                final long starttime = System.currentTimeMillis();

                // Only locations with a newer timestamp are pushed, so when the provider repeats a
                // reading it is skipped.
                if (task.readLocation(location)) {
                    // The compare and the push happen under task.lock, so lastTimestamp and each
                    // push stay in step with other holders of that lock.
                    synchronized (task.lock) {
                        if (location.getTimestamp() > lastTimestamp) {
                            // lastTimestamp starts at -1, so the first reading with a timestamp of
                            // 0 or more is pushed.
                            lastTimestamp = location.getTimestamp();
                            task.push(location);
                        }
                    }
                }

                final long endtime = System.currentTimeMillis();

                // The time spent polling is subtracted from the interval. For example, a 300 ms
                // poll with a 1000 ms interval waits 700 ms, and a poll that takes longer than the
                // interval does not wait at all.
                long pause = endtime - starttime;
                pause = pause < intervalMillis ? intervalMillis - pause : 0;

                if (pause > 0) {
                    synchronized (lock) {
                        try {
                            // stopped is checked while holding lock, so a stop that notified
                            // earlier is not missed before the wait starts.
                            if (!stopped)
                                lock.wait(pause);
                        }
                        catch (final Throwable t) {
                        }
                    }
                }
            }
            catch (final Throwable e) {
                // A failed poll waits the interval too, so a provider that fails every time does
                // not keep the loop spinning.
                synchronized (lock) {
                    try {
                        if (!stopped)
                            lock.wait(intervalMillis);
                    }
                    catch (final Throwable t) {
                    }
                }
            }
        }
    }

    /**
     * Stops the thread.
     */
    public final void stop() {
        // stopped is not volatile; the loop can see the change through the lock taken in the wait.
        stopped = true;
        synchronized (lock) {
            // notify wakes a pending wait, so stop takes effect without sitting out the pause.
            lock.notify();
        }
    }

    /**
     * True once the polling has been stopped, so a stopped poller is never started again.
     */
    public final boolean isRunning() {
        return stopped;
    }
}
