// Stand-in for the broker's server: starts the HTTP, quote and trade stand-ins on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StandIns {
    /** Data files, relative to the working directory (the project folder). */
    public static final Path DATA = Paths.get("stubs/server/data");

    private final HttpServer http;
    private final QuoteServer quote;
    private final TradeServer trade;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private StandIns(int httpPort, int quotePort, int tradePort) throws Exception {
        Prices prices = new Prices(DATA.resolve("symbols.json"));
        http = HttpStandIn.start(httpPort, DATA, Paths.get(System.getProperty("java.io.tmpdir"), "standin-uploads"));
        quote = new QuoteServer(quotePort, prices);
        trade = new TradeServer(tradePort, prices, DATA.resolve("accounts.json"));
        quote.start();
        trade.start();
        quote.started.await();
        trade.started.await();
        timer.scheduleAtFixedRate(() -> {
            prices.step();
            quote.ticks();
            trade.ticks();
        }, 1, 1, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(trade::accounts, 5, 5, TimeUnit.SECONDS);
    }

    /** Starts all three on 127.0.0.1; a port of 0 takes any free port. */
    public static StandIns start(int httpPort, int quotePort, int tradePort) throws Exception {
        return new StandIns(httpPort, quotePort, tradePort);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int quotePort() {
        return quote.getPort();
    }

    public int tradePort() {
        return trade.getPort();
    }

    public void stop() throws InterruptedException {
        timer.shutdownNow();
        quote.stop(1000);
        trade.stop(1000);
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandIns s = start(8090, 8091, 8092);
        System.out.println("http://127.0.0.1:" + s.httpPort() + "/");
        System.out.println("ws://127.0.0.1:" + s.quotePort() + "/quote");
        System.out.println("ws://127.0.0.1:" + s.tradePort() + "/trade");
    }
}
