/*
 * Parses a response body whose length is known in advance, after reading all of it into one array.
 * If its first four bytes, read little-endian, equal one of two marker values, the rest is a run
 * of length-prefixed chunks, and each chunk goes to the listener as soon as it is cut out.
 * Otherwise the whole array goes to the listener as a single result. Phase 4 progress is reported
 * as chunks are consumed and is closed at 100.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class PacketReader extends StreamLoader {

    protected final boolean readBody(InputStream input, long length) throws IOException, InterruptedException {
        // Rejects negative lengths and any length that cannot size a Java array, before
        // allocating.
        if (length < 0L || length > Integer.MAX_VALUE) {
            return false;
        }
        
        final byte[] array = new byte[(int)length];
        if (readFully(input, array, 0, (int)length) == -1) {
            return false;
        }
        
        Codec codec = this.scheduler.transport.getCodec();
        // A body under four bytes cannot hold the marker, so it is refused rather than treated as
        // plain data.
        if (3 >= array.length) {
            return false;
        }
        
        byte[] head = new byte[4];
        head[0] = array[0];
        head[1] = array[1];
        head[2] = array[2];
        head[3] = array[3];
        int n = codec.readIntLE(head, 0);
        if (n == 983276845 || n == 983276846) {
            
            // The marker counts as the body's first four bytes, so chunk parsing starts at offset
            // 4.
            int i = 4;
            while (i < length && !this.cancelled) {
                if (i + 4 > array.length) {
                    return false;
                }
                
                head = new byte[4];
                head[0] = array[i];
                head[1] = array[i + 1];
                head[2] = array[i + 2];
                head[3] = array[i + 3];
                
                int chunkLength = codec.readIntLE(head, 0);
                i += 4;
                // A zero or negative length consumes only its four-byte prefix and delivers
                // nothing.
                if (chunkLength > 0) {
                    // A prefix claiming more bytes than remain ends parsing with false, but chunks
                    // already delivered stay delivered.
                    if (chunkLength > array.length - i) {
                        return false;
                    }
                    
                    final byte[] chunk = new byte[chunkLength];
                    System.arraycopy(array, i, chunk, 0, chunkLength);
                    i += chunkLength;
                    
                    this.entry.setData(chunk);
                    this.listener.onTaskFinished(this.entry, true);
                    Thread.yield();
                    
                    if (this.listener != null && !this.cancelled) {
                        // The percent of the body consumed so far: for example, i = 104 of length
                        // 200 gives 52.
                        final byte percent = (byte)(i * 100 / length);
                        this.listener.onProgress((byte)4, percent, this.progressToken);
                    }
                }
            }
            
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)4, (byte)100, this.progressToken);
            }
        }
        else {
            this.entry.setData(array);
            if (!this.cancelled) {
                this.listener.onTaskFinished(this.entry, false);
            }
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)4, (byte)100, this.progressToken);
            }
        }
        
        return true;
    }
}
