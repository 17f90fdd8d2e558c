/*
 * Base for loaders that send a request body and read a response over a stream. init stores the
 * request state and clears the cancel flag, subclasses implement connect and exchange around the
 * output and input fields, readFully pulls data while reporting progress, and closeStreams
 * releases both streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamLoader {
    protected byte[] body;
    protected ConnectionInfo server;
    protected ResourceEntry entry;
    protected TaskListener listener;
    protected RequestScheduler scheduler;
    protected RequestContext progressToken;
    protected boolean cancelled;

    protected OutputStream output;
    protected InputStream input;

    protected int totalSize;
    protected int bytesRead;

    public final void init(byte[] buffer,
            ConnectionInfo request,
            ResourceEntry responseHandler,
            TaskListener listener,
            RequestScheduler connectionHandler,
            RequestContext progressToken) {
        this.cancelled = false;
        this.body = buffer;
        this.server = request;
        this.entry = responseHandler;
        this.listener = listener;
        this.scheduler = connectionHandler;
        this.progressToken = progressToken;
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Reads until len bytes arrive or the stream ends, in chunks of at most 32768, and returns the
     * count actually read, which is below len at end of stream.
     */
    protected final int readFully(InputStream is, byte buffer[], int off, int len)
            throws IOException, InterruptedException {

        int read;
        int endOffset = off + len;
        int bytes = 0;
        final int CHUNK_SIZE = 32768;
        int chunkSize = CHUNK_SIZE;

        while (bytes < len) {
            chunkSize = endOffset - off;
            if (chunkSize > CHUNK_SIZE) {
                chunkSize = CHUNK_SIZE;
            }

            read = is.read(buffer, off, chunkSize);
            if (read < 0)
                break;

            bytes += read;
            off += read;

            // Reported only when totalSize is set, as percent of bytesRead, which init never
            // resets. 0 and 100 are skipped, and nothing is sent after cancel: 50000 of 200000
            // bytes reports 25.
            if (listener != null && totalSize > 0) {
                bytesRead += read;

                byte progress = (byte) (bytesRead * 100 / totalSize);
                if (progress > 0 && progress < 100) {
                    if (!cancelled)
                        listener.onProgress((byte) 4, progress, progressToken);
                }
            }

            Thread.sleep(1);
        }

        return bytes;
    }

    public abstract void connect() throws IOException;

    public abstract byte exchange() throws IOException;

    /**
     * Each stream closes in its own try, so a failure on output still lets input close; both
     * fields end up null, so a second call does nothing.
     */
    public void closeStreams() {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception ioe) {
        } finally {
            output = null;
        }
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception ioe) {
        } finally {
            input = null;
        }

    }
}
