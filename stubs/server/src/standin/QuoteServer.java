// Stand-in for the broker's server: the quote socket (t=5, t=15, t=0 ticks, t=9 -> t=10).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuoteServer extends SocketStandIn {
    private final Prices prices;
    private static final Gson gson = new Gson();

    QuoteServer(int port, Prices prices) {
        super(port);
        this.prices = prices;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        List<Map<String, Object>> table = new ArrayList<>();
        for (Prices.Symbol s : prices.all()) {
            table.add(prices.entry(s));
        }
        conn.send(frame(5, table));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("z", 0);
        info.put("d", false);
        conn.send(frame(15, info));
        // Ticks go only to sockets that have had t=5 and t=15.
        conn.setAttachment(Boolean.TRUE);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        if (request.get("t").getAsInt() == 9) {
            conn.send(gson.toJson(prices.series(request.getAsJsonObject("d"))));
        }
    }

    /** One t=0 frame per symbol (broadcast skips sockets that closed meanwhile). */
    void ticks() {
        List<WebSocket> ready = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() != null) {
                ready.add(conn);
            }
        }
        for (Prices.Symbol s : prices.all()) {
            broadcast(frame(0, Collections.singletonList(Collections.singletonMap("q", prices.tick(s)))), ready);
        }
    }

    static String frame(int t, Object d) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("t", t);
        frame.put("d", d);
        return gson.toJson(frame);
    }
}
