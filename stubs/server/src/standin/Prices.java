// Stand-in for the broker's server: one price source (random walk) with 1-minute history for both sockets.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Prices {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    /** Relative move per second; warm-up minutes use sqrt(60) times this. */
    private static final double STEP = 0.00003;
    /** 31 days of history, so even 30-day bars come as at least 2. */
    private static final long WARM_UP = 31L * 24 * 3600;

    /** One line of symbols.json. */
    static final class Symbol {
        String n, c, q, t;
        int d, spread, u;
        double price, m;
        /** bid is raw rounded to the digits. */
        transient double raw, bid;
        transient List<Bar> bars;

        double ask() {
            return round(bid + spread * Math.pow(10, -d), d);
        }
    }

    static final class Bar {
        long t;
        double o, h, l, c;
        int v;

        Bar(long t, double price) {
            this.t = t;
            o = h = l = c = price;
        }

        void add(double price, int ticks) {
            h = Math.max(h, price);
            l = Math.min(l, price);
            c = price;
            v += ticks;
        }
    }

    private final Map<String, Symbol> symbols = new LinkedHashMap<>();
    private final Random random = new Random();

    Prices(Path file) throws IOException {
        List<Symbol> list = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                new TypeToken<List<Symbol>>() { }.getType());
        long now = now();
        for (Symbol s : list) {
            // The walk runs backwards from the file's price, so the history ends near it.
            s.bars = new ArrayList<>();
            s.raw = s.price;
            s.bid = s.price;
            for (long m = now / 60 * 60 - 60; m >= (now - WARM_UP) / 60 * 60; m -= 60) {
                Bar bar = new Bar(m, s.bid);
                s.bid = move(s, STEP * Math.sqrt(60));
                bar.o = s.bid;
                bar.h = round(Math.max(bar.o, bar.c) * (1 + Math.abs(random.nextGaussian()) * STEP * 3), s.d);
                bar.l = round(Math.min(bar.o, bar.c) * (1 - Math.abs(random.nextGaussian()) * STEP * 3), s.d);
                bar.v = 60;
                s.bars.add(bar);
            }
            Collections.reverse(s.bars);
            s.raw = s.price;
            s.bid = s.price;
            symbols.put(s.n, s);
        }
        step();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double round(double value, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(value * f) / f;
    }

    private double move(Symbol s, double sigma) {
        s.raw *= 1 + random.nextGaussian() * sigma;
        return round(s.raw, s.d);
    }

    /** Moves every price once and records it in the current minute bar. */
    synchronized void step() {
        long minute = now() / 60 * 60;
        for (Symbol s : symbols.values()) {
            s.bid = move(s, STEP);
            Bar last = s.bars.get(s.bars.size() - 1);
            if (last.t == minute) {
                last.add(s.bid, 1);
            } else {
                Bar bar = new Bar(minute, s.bid);
                bar.v = 1;
                s.bars.add(bar);
            }
        }
    }

    synchronized Symbol get(String name) {
        return symbols.get(name);
    }

    synchronized List<Symbol> all() {
        return new ArrayList<>(symbols.values());
    }

    synchronized double bid(String name) {
        return symbols.get(name).bid;
    }

    synchronized double ask(String name) {
        return symbols.get(name).ask();
    }

    /** Base64 of the 24-byte tick record: symbol (12 bytes), float bid, float ask, int32 UTC seconds. */
    synchronized String tick(Symbol s) {
        ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        byte[] name = s.n.getBytes(StandardCharsets.US_ASCII);
        b.put(name, 0, Math.min(12, name.length));
        b.putFloat(12, (float) s.bid).putFloat(16, (float) s.ask()).putInt(20, (int) now());
        return Base64.getEncoder().encodeToString(b.array());
    }

    /** The t=5 entry of one symbol; open/high/low are today's (UTC), cl the close before today. */
    synchronized Map<String, Object> entry(Symbol s) {
        long today = now() / 86400 * 86400;
        Map<String, Object> e = new LinkedHashMap<>();
        Bar first = null;
        double close = s.price, high = s.bid, low = s.bid;
        for (Bar bar : s.bars) {
            if (bar.t < today) {
                close = bar.c;
            } else {
                if (first == null) {
                    first = bar;
                }
                high = Math.max(high, bar.h);
                low = Math.min(low, bar.l);
            }
        }
        e.put("n", s.n);
        e.put("b", s.bid);
        e.put("a", s.ask());
        e.put("h", high);
        e.put("l", low);
        e.put("op", first == null ? s.bid : first.o);
        e.put("cl", close);
        e.put("y", s.spread);
        e.put("d", s.d);
        e.put("c", s.c);
        e.put("u", s.u);
        e.put("q", sessions(s.q));
        e.put("t", sessions(s.t));
        return e;
    }

    /** "HH:mm-HH:mm" as the same session on every weekday, Sunday first. */
    private static List<List<Map<String, String>>> sessions(String hours) {
        Map<String, String> session = new LinkedHashMap<>();
        session.put("o", "2000-01-01T" + hours.substring(0, 5) + ":00");
        session.put("c", "2000-01-01T" + hours.substring(6, 11) + ":00");
        return Collections.nCopies(7, Collections.singletonList(session));
    }

    /** The t=10 reply to the "d" of a t=9 request. */
    synchronized Map<String, Object> series(JsonObject q) {
        Symbol s = symbols.get(q.get("s").getAsString());
        List<Map<String, Object>> out = new ArrayList<>();
        if (s != null) {
            List<Bar> bars;
            if (q.has("l")) {
                bars = aggregate(s, q.get("p").getAsInt() * 60L, Long.MIN_VALUE, Long.MAX_VALUE);
                bars = bars.subList(Math.max(0, bars.size() - q.get("l").getAsInt()), bars.size());
            } else {
                // The app needs two bars at least: just after midnight, the previous minute is sent too.
                long from = Math.min(parse(q.get("t").getAsString()), s.bars.get(s.bars.size() - 1).t - 60);
                bars = aggregate(s, 60, from, parse(q.get("e").getAsString()));
            }
            for (Bar bar : bars) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("t", TIME.format(Instant.ofEpochSecond(bar.t)));
                p.put("o", bar.o);
                p.put("h", bar.h);
                p.put("l", bar.l);
                p.put("c", bar.c);
                p.put("v", bar.v);
                out.add(p);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("c", out.size());
        d.put("r", q.has("r") ? q.get("r").getAsString() : "");
        d.put("s", q.get("s").getAsString());
        d.put("p", out);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("t", 10);
        reply.put("r", s == null ? 1 : 0);
        reply.put("d", d);
        return reply;
    }

    private static long parse(String time) {
        return TIME.parse(time, Instant::from).getEpochSecond();
    }

    /** Bars of the given length (seconds) aligned to it in UTC, from 1-minute bars starting in [from, to]. */
    private static List<Bar> aggregate(Symbol s, long period, long from, long to) {
        List<Bar> out = new ArrayList<>();
        for (Bar m : s.bars) {
            if (m.t < from || m.t > to) {
                continue;
            }
            long start = Math.floorDiv(m.t, period) * period;
            Bar last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last == null || last.t != start) {
                last = new Bar(start, m.o);
                out.add(last);
            }
            last.h = Math.max(last.h, m.h);
            last.l = Math.min(last.l, m.l);
            last.c = m.c;
            last.v += m.v;
        }
        return out;
    }
}
