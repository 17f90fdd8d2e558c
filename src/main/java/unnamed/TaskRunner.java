package unnamed;

import java.util.Vector;

/**
 * The shared tick scheduler. It runs as one task of its pool and calls tick() on each
 * registered PeriodicTask once its period (getPeriod) has passed since getLastRun();
 * a period of Long.MAX_VALUE means "not now".
 */
public final class TaskRunner implements Startable {
    /**
     * Guards tasks, changed and stopped; addTask and stop notify the loop on it.
     */
    public Object lock = new Object();
    public Vector tasks = new Vector();
    private boolean running = false;
    private boolean stopped = false;
    private boolean changed = false;

    public TaskRunner(ThreadPool pool) {
        // Queues itself on the pool, so start runs on a worker thread and holds it until stop.
        pool.addTask(this);
    }

    /**
     * Registers the task once; a task already registered is not added again. Either way the
     * loop wakes up and looks at its period again.
     */
    public final void addTask(PeriodicTask task) {
        synchronized (this.lock) {
            if (!this.tasks.contains(task)) {
                this.tasks.addElement(task);
            }
            this.changed = true;
            this.lock.notify();
        }
    }

    public final void start() {
        this.running = true;
        while (!this.stopped) {
            PeriodicTask[] tasks;
            synchronized (this.lock) {
                // Cleared before the copy, so an addTask made during the ticks leaves it set and
                // the wait below is skipped.
                this.changed = false;
                tasks = new PeriodicTask[this.tasks.size()];
                // Ticks run on this copy outside the lock, so a tick may call addTask without
                // blocking.
                this.tasks.copyInto(tasks);
            }
            long wait = 0;
            for (int i = 0; i < tasks.length; i++) {
                // A task that throws is skipped for this round only; the loop carries on.
                try {
                    long period = tasks[i].getPeriod();
                    if (period == Long.MAX_VALUE) {
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    // Example: period 1000 and last run 400 ms ago leave 600 ms.
                    long left = period - (now - tasks[i].getLastRun());
                    if (left <= 0) {
                        tasks[i].setLastRun(now);
                        tasks[i].tick();
                        left = period;
                    }
                    // At least 1 ms, because a wait of 0 would block until the next addTask.
                    if (left < 1) {
                        left = 1;
                    }
                    if (wait == 0 || left < wait) {
                        wait = left;
                    }
                } catch (Throwable t) {
                }
            }
            synchronized (this.lock) {
                if (!this.stopped && !this.changed) {
                    try {
                        // 0 waits until a task is added
                        this.lock.wait(wait);
                    } catch (Throwable t) {
                    }
                }
            }
        }
        this.running = false;
    }

    public final void stop() {
        synchronized (this.lock) {
            this.stopped = true;
            this.lock.notify();
        }
    }

    public final boolean isRunning() {
        return this.running;
    }
}
