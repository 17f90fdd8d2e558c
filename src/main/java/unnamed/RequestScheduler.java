package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The request scheduler: queues each request as a FetchJob on its thread pool and keeps one loader
 * per URL, so a socket connection stays open between requests.
 */
public final class RequestScheduler {

    /**
     * Codec source of the loaders (reply size and chunk fields).
     */
    public Transport transport;

    private ThreadPool pool;

    private Hashtable loaders = new Hashtable();

    public RequestScheduler(ThreadPool pool, Transport settings, UiContext context) {
        this.pool = pool;
        this.transport = settings;
    }

    /**
     * Queues a request. The body is data, or, when data is null, what source.getRequestBody gives when
     * the job runs. A job still queued timeout ms after this call fails with code 2; type is the
     * entry's type until a failure code replaces it. Returns the entry the listener will get.
     */
    public final ResourceEntry schedule(int id, byte[] data, TaskListener listener, DataLoader source,
            ConnectionInfo server, long timeout, RequestContext context, byte type) {
        // The deadline is fixed when the request is queued, not when it runs. The current time
        // plus timeout must fit in a long, so a timeout near Long.MAX_VALUE wraps negative.
        FetchJob job = new FetchJob(this, data, listener, source, server,
                System.currentTimeMillis() + timeout);
        // The entry is set before the job is queued, so a job that runs at once already has it.
        job.entry = new ResourceEntry(id, type, context, job);
        pool.addTask(job);
        return job.entry;
    }

    /**
     * The loader is chosen by the URL scheme: "datagram://" sends without a reply, anything else
     * goes over a socket.
     */
    final StreamLoader getLoader(String url) {
        synchronized (loaders) {
            // Loaders are keyed by the full URL string, so URLs that differ only in path get
            // separate loaders.
            StreamLoader loader = (StreamLoader) loaders.get(url);
            if (loader == null) {
                if (url.startsWith("datagram://")) {
                    loader = new DatagramSender();
                } else {
                    loader = new SocketLoader();
                }
                loaders.put(url, loader);
            }
            return loader;
        }
    }

    public final void shutdown() {
        synchronized (loaders) {
            Enumeration e = loaders.elements();
            while (e.hasMoreElements()) {
                StreamLoader loader = (StreamLoader) e.nextElement();
                // Each loader is cancelled before its streams are closed.
                loader.cancel();
                loader.closeStreams();
            }
            // Clearing the table makes the next getLoader call build a new loader.
            loaders.clear();
        }
    }
}
