// Stand-in for the broker's server: the trade socket (t=7 -> t=8 + t=1, t=3 orders, t=0 ticks).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class TradeServer extends SocketStandIn {
    /** One position or pending order; the field names are the record keys of t=1. */
    static final class Order {
        int i;
        String s;
        int c;
        double v, f, u, p, g, h, q;
        String b;
        int d, l;
        String j = "", e = "";
        int r, m;
        String n = "";
        double z = 1;
        int o;
        boolean io;
    }

    static final class Account {
        int login;
        double balance;
        List<Order> orders = new ArrayList<>();
    }

    /** accounts.json */
    static final class Accounts {
        double newBalance;
        List<Account> accounts;
    }

    private final Prices prices;
    private final Gson gson = new Gson();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final double newBalance;
    private final AtomicInteger lastId = new AtomicInteger();

    TradeServer(int port, Prices prices, Path file) throws IOException {
        super(port);
        this.prices = prices;
        Accounts data = gson.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Accounts.class);
        newBalance = data.newBalance;
        for (Account a : data.accounts) {
            for (Order o : a.orders) {
                o.l = a.login;
                lastId.set(Math.max(lastId.get(), o.i));
            }
            accounts.put(a.login, a);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        JsonObject d = request.getAsJsonObject("d");
        int t = request.get("t").getAsInt();
        if (t == 7) {
            int login = Integer.parseInt(d.get("l").getAsString());
            Account a;
            synchronized (accounts) {
                a = accounts.get(login);
                if (a == null) {
                    a = new Account();
                    a.login = login;
                    a.balance = newBalance;
                    accounts.put(login, a);
                }
            }
            conn.setAttachment(a);
            conn.send(account(a));
            synchronized (a) {
                for (Order o : a.orders) {
                    refresh(o);
                }
                conn.send(QuoteServer.frame(1, a.orders));
            }
        } else if (t == 3) {
            Account a = conn.getAttachment();
            Order o = order(d, a.login);
            synchronized (a) {
                a.orders.add(o);
                conn.send(QuoteServer.frame(1, Collections.singletonList(refresh(o))));
            }
            conn.send(account(a));
        }
    }

    /** A new position (y absent or 0) or pending order (y 1 today, 2 this week) from a t=3 request. */
    private Order order(JsonObject d, int login) {
        Order o = new Order();
        o.i = lastId.incrementAndGet();
        o.s = d.get("s").getAsString();
        o.v = d.get("v").getAsDouble();
        o.g = d.get("l").getAsDouble();
        o.h = d.get("k").getAsDouble();
        o.b = Prices.TIME.format(Instant.now());
        o.d = prices.get(o.s).d;
        o.l = login;
        int c = d.get("c").getAsInt();
        int y = d.has("y") && !d.get("y").isJsonNull() ? d.get("y").getAsInt() : 0;
        double bid = prices.bid(o.s), ask = prices.ask(o.s);
        if (y == 0) {
            o.c = c;
            o.f = c == 0 ? ask : bid;
        } else {
            // 2 buy limit / 4 buy stop, 3 sell limit / 5 sell stop
            o.f = d.get("p").getAsDouble();
            o.c = c % 2 == 0 ? (o.f < ask ? 2 : 4) : (o.f > bid ? 3 : 5);
            LocalDate day = LocalDate.now(ZoneOffset.UTC);
            o.e = (y == 2 ? day.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)) : day) + "T23:59:59";
        }
        return o;
    }

    /** Current price (bid for buys, ask for sells) and, for positions, profit. */
    private Order refresh(Order o) {
        o.u = o.c % 2 == 0 ? prices.bid(o.s) : prices.ask(o.s);
        o.p = o.c < 2 ? Prices.round((o.u - o.f) * o.v / 100 * (o.c == 0 ? 1 : -1), o.d) : 0;
        return o;
    }

    /** t=8 from the balance and the open positions at current prices. */
    private String account(Account a) {
        double profit = 0, margin = 0;
        synchronized (a) {
            for (Order o : a.orders) {
                if (o.c < 2) {
                    profit += refresh(o).p;
                    margin += prices.get(o.s).m * o.v / 100;
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("login", a.login);
        d.put("balance", a.balance);
        d.put("equity", Prices.round(a.balance + profit, 2));
        d.put("margin", Prices.round(margin, 2));
        d.put("fmarginfree", Prices.round(a.balance + profit - margin, 2));
        return QuoteServer.frame(8, d);
    }

    /** One t=0 frame with every symbol. */
    void ticks() {
        List<Map<String, String>> d = new ArrayList<>();
        for (Prices.Symbol s : prices.all()) {
            d.add(Collections.singletonMap("q", prices.tick(s)));
        }
        broadcast(QuoteServer.frame(0, d));
    }

    /** A fresh t=8 to every logged-in socket. */
    void accounts() {
        for (WebSocket conn : getConnections()) {
            Account a = conn.getAttachment();
            if (a != null) {
                broadcast(account(a), Collections.singletonList(conn));
            }
        }
    }
}
