/*
 * Loads a response over one socket connection opened from the server URL. exchange writes a framed
 * request, reads a framed reply and reports progress phases 2, 3 and 4 to the listener. Frames
 * start with a little-endian length. If the reply's next four bytes match one of two marker
 * values, it is split into length-prefixed chunks delivered one by one; otherwise the whole body
 * is delivered once. The retryAllowed flag ties exchange, closeStreams and connect together, so a
 * failed write or read closes the socket, reopens it and retries once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketLoader extends StreamLoader {
    
    private SocketConnection socket;
    /**
     * True while one reconnect-and-retry is still permitted. It also decides whether closeStreams
     * tears anything down.
     */
    private boolean retryAllowed;

    public SocketLoader() {
        retryAllowed = true;
    }
    
    public final void connect() throws IOException {
        String url = server.getUrl();
        // Reuses an open connection and opens a new one only when the socket or either stream is
        // missing. A failure clears retryAllowed so that the next closeStreams really closes.
        if (socket == null || output == null || input == null) {
            try {
                socket = (SocketConnection)Connector.open(url, Connector.READ_WRITE, true);
                output = this.socket.openOutputStream();
                input = this.socket.openInputStream();
            } catch (Exception e) {
                input = null;
                retryAllowed = false;
                throw e;
            }
        }
    }
    
    public final void closeStreams() {
        // While retryAllowed is true, the connection is kept for reuse and nothing is closed.
        // socket is nulled even if close throws, so connect will reopen.
        if (!retryAllowed) {
            super.closeStreams();
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            }
            catch (Exception e) {
                return;
            }
            finally {
                socket = null;
            }
        }
    }
    
    /**
     * Returns 0 on success and 1 if cancelled during the read. It returns 3 when a write fails
     * with no retry left and 4 when a read fails with no retry left. Any exception also clears
     * retryAllowed and propagates.
     */
    public final byte exchange() throws IOException {
        this.totalSize = -1;
        bytesRead = 0;
        try {
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)2, (byte)0, this.progressToken);
            }
            boolean success = this.writePacket(this.output, this.body);
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)2, (byte)100, this.progressToken);
            }
            if (success) {
                if (this.listener != null && !this.cancelled) {
                    this.listener.onProgress((byte)3, (byte)0, this.progressToken);
                }
                success = this.readPacket(this.input);
                // Clearing retryAllowed before closeStreams is what makes closeStreams actually
                // close. It also limits the recursive exchange to one extra attempt.
                if (!success && retryAllowed) {
                    retryAllowed = false;
                    closeStreams();
                    connect();
                    return exchange();
                }
                if (this.listener != null && !this.cancelled) {
                    this.listener.onProgress((byte)4, (byte)100, this.progressToken);
                }
                if (this.cancelled) {
                    return 1;
                }
                if (success) {
                    retryAllowed = true;
                    return 0;
                }
                retryAllowed = false;
                return 4;
            } else {
                if (!retryAllowed) {
                    retryAllowed = false;
                    return 3;
                }
                retryAllowed = false;
                closeStreams();
                connect();
                return this.exchange();
            }
        } catch (Exception e) {
            retryAllowed = false;
            throw e;
        }
    }
    
    private boolean writePacket(OutputStream output, byte[] buffer) {
        int i;
        try {
            // The header is the body length with 3 in the top byte, written low byte first, so a
            // 10-byte body starts 0A 00 00 03. The current time follows as 8 little-endian bytes,
            // then the body.
            i = (0x03 << 24) | buffer.length;
            for (int j = 0; j < 4; ++j) {
                output.write(i & 0xFF);
                i >>= 8;
            }
            long k = System.currentTimeMillis();
            for (int j = 0; j < 8; ++j) {
                output.write((int)k & 0xFF);
                k >>= 8;
            }
            output.write(buffer);
            output.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns false on a short read, a negative size, an oversized chunk or any exception. Once
     * the reply is fully consumed it returns true, even if delivery was skipped because of a
     * cancel.
     */
    private boolean readPacket(InputStream input) {
        Codec codec = this.scheduler.transport.getCodec();
        try {
            long now = System.currentTimeMillis();
            byte[] header = new byte[4];
            int read = readFully(input, header, 0, 4);
            if (read != 4) {
                return false;
            }
            int size = codec.readIntLE(header, 0);
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)3, (byte)100, this.progressToken);
            }
            if (this.listener != null && !this.cancelled) {
                this.listener.onProgress((byte)4, (byte)0, this.progressToken);
            }
            // The declared body size, which for chunked replies includes the four marker bytes.
            this.totalSize = size;
            if (size < 0) {
                return false;
            }
            codec = this.scheduler.transport.getCodec();
            header = new byte[4];
            read = readFully(input, header, 0, 4);
            if (read == -1) {
                return false;
            }
            int magic = codec.readIntLE(header, 0);
            if (magic == 983276845 || magic == 983276846) {
                // Offset 4 accounts for the marker already read, and each chunk adds its 4-byte
                // prefix plus its length. For example, size 11 holds the marker and one 3-byte
                // chunk.
                int i = 4;
                while (i < size) {
                    now = System.currentTimeMillis();
                    read = readFully(input, header, 0, 4);
                    if (read == -1) {
                        return false;
                    }
                    int length = codec.readIntLE(header, 0);
                    i += 4;
                    if (length > size - i) {
                        return false;
                    }
                    // A zero or negative length consumes only its prefix.
                    if (length > 0) {
                        final byte[] array = new byte[length];
                        read = readFully(input, array, 0, length);
                        if (read == -1) {
                            return false;
                        }
                        i += length;
                        now = System.currentTimeMillis();
                        now = System.currentTimeMillis();
                        if (!this.cancelled) {
                            this.entry.setData(array);
                            this.listener.onTaskFinished(this.entry, true);
                        }
                        System.currentTimeMillis();
                    }
                }
                return true;
            } else {
                // Without a marker, the bytes already read are the start of the body. They are
                // copied in before the rest of size is read after them.
                if (size < read) {
                    return false;
                }
                final byte[] array2 = new byte[size];
                System.arraycopy(header, 0, array2, 0, read);
                read = readFully(input, array2, read, size - read);
                if (read == -1) {
                    return false;
                }
                if (!this.cancelled) {
                    this.entry.setData(array2);
                    this.listener.onTaskFinished(this.entry, false);
                }
            }
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }
}
