package unnamed;

import java.util.Vector;

/**
 * A queue of Startable tasks served, in order, by a fixed number of PollingWorker threads.
 * The pool's flag and the third constructor argument are passed but not used (every caller
 * passes false and null).
 */
public final class ThreadPool {
    /** guards idleWorkers */
    public Object idleLock = new Object();
    /** the workers waiting on their monitor for a task */
    public Vector idleWorkers = new Vector();
    private Vector tasks = new Vector();
    /**
     * Its length is fixed by the constructor; the entries stay null until startThreads.
     */
    private PollingWorker[] workers;
    private boolean started = false;

    /**
     * With 0 threads, tasks are queued but never run.
     */
    public ThreadPool(int threads, boolean flag, Object unused) {
        this.workers = new PollingWorker[threads];
    }

    /**
     * Starts the worker threads; a second call does nothing.
     */
    public final void startThreads() {
        synchronized (this.idleLock) {
            if (this.started) {
                return;
            }
            // Set under idleLock, so racing calls start one set of threads; stop leaves it set, so
            // a stopped pool cannot be started again.
            this.started = true;
            for (int i = 0; i < this.workers.length; i++) {
                this.workers[i] = new PollingWorker(this);
                new Thread(this.workers[i]).start();
            }
        }
    }

    public final void addTask(Startable task) {
        addTask(task, false);
    }

    /**
     * Queues the task, at the front when first is set, and wakes one idle worker.
     */
    public final void addTask(Startable task, boolean first) {
        PollingWorker worker = null;
        // Lock order is idleLock, then tasks; any code taking both must keep that order.
        synchronized (this.idleLock) {
            synchronized (this.tasks) {
                if (first) {
                    // Two tasks queued first in a row run newest first.
                    this.tasks.insertElementAt(task, 0);
                } else {
                    this.tasks.addElement(task);
                }
            }
            if (this.idleWorkers.size() > 0) {
                // At most one idle worker is woken per task; with none idle, the task waits for a
                // busy worker to poll it.
                worker = (PollingWorker) this.idleWorkers.elementAt(0);
                this.idleWorkers.removeElementAt(0);
            }
        }
        if (worker != null) {
            // Notified after idleLock is released, so the pool lock is never held while a worker's
            // monitor is taken.
            synchronized (worker.monitor) {
                worker.monitor.notify();
            }
        }
    }

    /**
     * Takes the next queued task, or null when the queue is empty.
     */
    public final Startable pollTask() {
        synchronized (this.tasks) {
            if (this.tasks.size() == 0) {
                return null;
            }
            Startable task = (Startable) this.tasks.elementAt(0);
            this.tasks.removeElementAt(0);
            return task;
        }
    }

    public final boolean hasTasks() {
        synchronized (this.tasks) {
            return this.tasks.size() > 0;
        }
    }

    public final void removeIdleWorker(PollingWorker worker) {
        synchronized (this.idleLock) {
            this.idleWorkers.removeElement(worker);
        }
    }

    /**
     * Stops every worker and the task each one is running; queued tasks are dropped.
     */
    public final void stop() {
        // The queue is emptied first, so a worker finishing its task finds nothing more to run.
        synchronized (this.tasks) {
            this.tasks.removeAllElements();
        }
        for (int i = 0; i < this.workers.length; i++) {
            PollingWorker worker = this.workers[i];
            if (worker != null) {
                worker.running = false;
                worker.interrupt();
                synchronized (worker.monitor) {
                    worker.monitor.notify();
                }
            }
        }
        synchronized (this.idleLock) {
            this.idleWorkers.removeAllElements();
        }
    }
}
