/*
 * Opens a datagram connection to the server's URL and sends the inherited body bytes in one send
 * call. connect must run before exchange, and exchange returns 0 whenever the send does not throw.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.Datagram;
import javax.microedition.io.DatagramConnection;

/**
 * Sends the request URL's buffer as a single datagram; connect must open the connection before
 * exchange sends.
 */
public final class DatagramSender extends StreamLoader {
    private DatagramConnection connection;
    private Datagram datagram;

    @Override
    public final byte exchange() throws IOException {
        this.datagram = this.connection.newDatagram(super.body, super.body.length);
        this.connection.send(this.datagram);
        return 0;
    }

    @Override
    public final void connect() throws IOException {
        this.connection = (DatagramConnection) Connector.open(super.server.getUrl());
    }

    @Override
    public final void closeStreams() {
        // Inherited streams close first; an exception while closing the connection is ignored, and
        // the connection field keeps its reference.
        super.closeStreams();
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (Exception ex) {
        }
    }
}
