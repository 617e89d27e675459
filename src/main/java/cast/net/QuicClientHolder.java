/*
 * Creates the one shared QuicClient when the class loads, with every flag false and the times and
 * retry count at zero.
 */
package cast.net;

public abstract class QuicClientHolder {
    public static final QuicClient state;

    static {
        QuicClient client = new QuicClient();
        client.connecting = false;
        client.shuttingDown = false;
        client.lastSentTime = 0L;
        client.lastReceivedTime = 0L;
        client.retryCount = 0;
        client.ready = false;
        state = client;
    }
}
