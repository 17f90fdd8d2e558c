package unnamed;

import java.io.InterruptedIOException;

/**
 * One scheduled request, run by a pool worker: gets the body, sends it and reads the reply
 * through the URL's loader, and reports a failure code to the listener.
 */
public final class FetchJob implements Startable {

    /**
     * Supplies the body when the request was scheduled without one.
     */
    public DataLoader source;

    /**
     * Must be set before start, because run hands it to the listener and the loader, and fail
     * writes the code into it.
     */
    ResourceEntry entry;

    private RequestScheduler owner;
    private byte[] data;
    private TaskListener listener;
    private ConnectionInfo server;
    private long deadline;
    private StreamLoader loader;
    private boolean running;
    private boolean stopped;

    FetchJob(RequestScheduler owner, byte[] data, TaskListener listener, DataLoader source,
            ConnectionInfo server, long deadline) {
        this.owner = owner;
        this.data = data;
        this.listener = listener;
        this.source = source;
        this.server = server;
        this.deadline = deadline;
    }

    public final void start() {
        running = true;
        try {
            run();
        } finally {
            running = false;
        }
    }

    private void run() {
        if (stopped) {
            return;
        }
        // An expired job fails with code 2, the same code as an interrupted exchange, and its body
        // is never fetched.
        if (System.currentTimeMillis() > deadline) {
            fail((byte) 2);
            return;
        }
        byte[] body = data;
        if (body == null && source != null) {
            body = source.getRequestBody(0);
        }
        // Nothing to send: the job ends without any callback.
        if (body == null) {
            return;
        }
        listener.onTaskStarted(entry);
        StreamLoader l = owner.getLoader(server.getUrl());
        byte code;
        // One request and its reply at a time on a connection.
        synchronized (l) {
            // loader is set before the stopped check below. A stop that arrives earlier finds
            // loader null and cannot cancel, so that check covers it.
            loader = l;
            l.init(body, server, entry, listener, owner, entry.getOwner());
            if (stopped) {
                l.cancel();
            }
            try {
                l.connect();
                try {
                    code = l.exchange();
                } catch (InterruptedIOException e) {
                    code = 2;
                } catch (Exception e) {
                    code = 4;
                }
            } catch (Exception e) {
                // 15 means connect threw; 4 means exchange threw something other than an
                // interrupt.
                code = 15;
            }
            if (code != 0 && code != 1) {
                l.closeStreams();
            }
            // Cleared while the monitor is still held, so a later stop cannot cancel a loader
            // another job is using.
            loader = null;
        }
        // 0 ok (the loader has handed over the reply), 1 cancelled.
        if (code != 0 && code != 1) {
            fail(code);
        }
    }

    private void fail(byte code) {
        entry.setType(code);
        listener.onTaskFailed(entry);
    }

    public final void stop() {
        stopped = true;
        StreamLoader l = loader;
        if (l != null) {
            l.cancel();
        }
    }

    public final boolean isRunning() {
        return running;
    }
}
