// Stand-in for the broker's server: what the quote and trade sockets share.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

abstract class SocketStandIn extends WebSocketServer {
    final CountDownLatch started = new CountDownLatch(1);

    SocketStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        // No lost-connection pings: the ticks keep the socket busy, and a ping reaching a socket the
        // app has just closed makes the client library throw.
        setConnectionLostTimeout(0);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
