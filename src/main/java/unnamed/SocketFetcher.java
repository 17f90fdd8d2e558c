/*
 * Supplies the source text for CsvValueLoader by reading everything a socket at a fixed local
 * address sends, until the stream ends. Any exception while connecting or reading yields an empty
 * string. The stream and then the connection are closed afterwards, with errors from closing
 * ignored.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class SocketFetcher extends CsvValueLoader {
    private static String serverUrl = "socket://127.0.0.1:11159";

    protected SocketFetcher(ThreadPool threadPool, Codec codec, TaskRunner runner, SuggestionContext context) {
        super(threadPool, codec, runner, context);
    }

    protected final String getSourceText() {
        StringBuffer stringBuffer = new StringBuffer();
        SocketConnection socketConnection = null;
        InputStream inputStream = null;
        try {
            socketConnection = (SocketConnection) Connector.open(serverUrl);
            inputStream = socketConnection.openInputStream();
            byte[] buffer = new byte[512];
            for (int bytesRead = inputStream.read(buffer); bytesRead != -1; bytesRead = inputStream.read(buffer)) {
                // Each chunk of up to 512 bytes is decoded on its own with the platform default
                // encoding.
                stringBuffer.append(new String(buffer, 0, bytesRead));
            }
        } catch (Exception e) {
            // Text read before the failure is discarded.
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                }
            }
            if (socketConnection != null) {
                try {
                    socketConnection.close();
                } catch (Throwable th2) {
                }
            }
        }
        return stringBuffer.toString();
    }
}
