package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

/** The request body encoding and the socket framing every server request goes through. */
public class RequestTransportTest {

    @Test
    public void requestNodeSurvivesEncodingAndTheReceivedBodyDecoder() {
        TxNode root = new TxNode();
        TxNode payload = new TxNode();
        payload.writeLong(123);
        payload.writeLong(-3737890);
        payload.writeLong(17179869184L);
        payload.writeString("Murphy Ave");
        payload.writeString("");
        TxNode child = new TxNode();
        child.writeLong(28);
        child.writeString("Sunnyvale");
        child.setBinary(new byte[] {1, 2, 3});
        payload.addChild(child);
        root.addChild(payload);

        DataNode decoded = TxNodeFactory.getInstance().decodeNode(root.getBytes(), 0);
        DataNode p = decoded.getChild(0);
        // The count covers only the longs: the two strings are counted and read apart from them,
        // and the empty string still survives.
        assertEquals(3, p.getValueCount());
        assertEquals(123, p.readLong(0));
        assertEquals(-3737890, p.readLong(1));
        assertEquals(17179869184L, p.readLong(2));
        assertEquals("Murphy Ave", p.readString(0));
        assertEquals("", p.readString(1));
        DataNode c = p.getChild(0);
        assertEquals(28, c.readLong(0));
        assertEquals("Sunnyvale", c.readString(0));
        assertArrayEquals(new byte[] {1, 2, 3}, c.getBinary());
        // Asking past the last child gives null.
        assertNull(p.getChild(1));
    }

    @Test
    public void singleAndChunkedRepliesReachTheListenerOnOneConnection() throws Exception {
        AppRunner.start();
        // Backlog 1, and the server thread accepts once. Both requests must therefore travel over
        // the one connection.
        final ServerSocket listen = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final Vector requests = new Vector();
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    Socket s = listen.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    OutputStream out = s.getOutputStream();
                    for (int r = 0; r < 2; r++) {
                        // The header arrives little-endian. Its low 24 bits are the body length
                        // and its top byte is the value recorded in requests.
                        int header = Integer.reverseBytes(in.readInt());
                        in.readLong();
                        byte[] body = new byte[header & 0xFFFFFF];
                        in.readFully(body);
                        requests.addElement(new Integer(header >>> 24));
                        requests.addElement(new String(body, "UTF-8"));
                        if (r == 0) {
                            out.write(le(5));
                            out.write("reply".getBytes("UTF-8"));
                        } else {
                            // 17 bytes: a leading 4-byte word, then two pieces each prefixed by a
                            // 4-byte length. Each piece reaches the listener on its own, marked as
                            // a chunk.
                            out.write(le(4 + 4 + 2 + 4 + 3));
                            out.write(le(0x3A9B9D2D));
                            out.write(le(2));
                            out.write("ab".getBytes("UTF-8"));
                            out.write(le(3));
                            out.write("cde".getBytes("UTF-8"));
                        }
                        out.flush();
                    }
                    // The pause keeps the socket open until the client has read the last reply.
                    Thread.sleep(500);
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();

        final Vector replies = new Vector();
        TaskListener listener = new TaskListener() {
            public void onTaskStarted(ResourceEntry entry) {
            }

            public void onTaskFinished(ResourceEntry entry, boolean chunk) {
                synchronized (replies) {
                    replies.addElement(new String(entry.getData()) + (chunk ? "*" : ""));
                }
            }

            public void onTaskFailed(ResourceEntry entry) {
                replies.addElement("failed " + entry.getType());
            }

            public void onProgress(byte state, byte percent, RequestContext token) {
            }
        };
        ConnectionInfo endpoint = new ConnectionInfo() {
            public String getUrl() {
                return "socket://127.0.0.1:" + listen.getLocalPort();
            }
        };
        RequestScheduler engine = ServerConfig.getScheduler();
        engine.schedule(0, "first".getBytes(), listener, null, endpoint, 10000, null, (byte) 1);
        engine.schedule(0, "second".getBytes(), listener, null, endpoint, 10000, null, (byte) 1);
        // Three callbacks are expected: the whole first reply and the second reply's two chunks.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return replies.size() >= 3;
            }
        }, 10000);
        server.join(5000);
        listen.close();
        assertEquals("[3, first, 3, second]", requests.toString());
        assertEquals("[reply, ab*, cde*]", replies.toString());
    }

    private static byte[] le(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
