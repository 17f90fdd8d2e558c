package unnamed;

/**
 * Runnable that repeatedly takes the next task from the supplied ThreadPool
 * and starts it, waiting idle when no task is available.
 */
public final class PollingWorker implements Runnable {
    /** monitor the worker waits on while idle */
    public Object monitor = new Object();
    /** guards the current task */
    private Object stateLock = new Object();
    /** the supplying task pool */
    private ThreadPool pool;
    /** the worker keeps looping while true */
    public boolean running = true;
    /** current executing task */
    private Startable current;

    /**
     * Constructs a worker fed by the supplied pool.
     *
     * @param controller the task supplier
     */
    public PollingWorker(ThreadPool controller) {
        pool = controller;
    }

    /**
     * Stops the current task, if any.
     */
    public final void interrupt() {
        // Rechecked under stateLock because run() may replace current between the two tests.
        if (current != null) {
            synchronized (stateLock) {
                if (current != null) {
                    current.stop();
                }
            }
        }
    }

    /**
     * Takes tasks from the pool and starts them. When none is available the
     * worker registers itself as idle and waits up to 10 minutes; after a
     * full timeout it removes itself from the idle workers.
     */
    public final void run() {
        while (running) {
            try {
                Startable task = pool.pollTask();
                synchronized (stateLock) {
                    current = task;
                }
                // current is read here without stateLock, while interrupt() may read it under it.
                if (current == null) {
                    synchronized (monitor) {
                        // register as idle with the pool
                        synchronized (pool.idleLock) {
                            if (!pool.idleWorkers.contains(this)) {
                                pool.idleWorkers.addElement(this);
                            }
                        }
                        long time = System.currentTimeMillis();
                        try {
                            // 10 * 60 * 1000 ms is ten minutes; a notify on monitor wakes the
                            // worker early for a new task. A task queued after the poll above but
                            // before the worker became idle is not waited for.
                            if (!pool.hasTasks()) {
                                monitor.wait(10 * 60 * 1000);
                            }
                        } catch (Throwable e) {
                            pool.removeIdleWorker(this);
                        }
                        if (!running) { // stopped -> no more polling
                            break;
                        }
                        long msec = (System.currentTimeMillis() - time);
                        // Only a full ten-minute wait deregisters the worker; an early wake-up
                        // leaves it registered.
                        if ((msec) >= (10 * 60 * 1000)) {
                            // after 10 min, remove this worker from idle
                            pool.removeIdleWorker(this);
                        }
                    }
                }
                if (running) {
                    if (current == null) {
                        // Polls again after waking, since the wake-up is expected to mean a task
                        // arrived.
                        Startable nextTask = pool.pollTask();
                        synchronized (stateLock) {
                            current = nextTask;
                        }
                    }
                    // A task that is already running is not started twice.
                    if (current != null && !current.isRunning()) {
                        current.start();
                    }
                }
            } catch (Throwable e) {
                // ignored; keep polling
            }
        }
    }
}
