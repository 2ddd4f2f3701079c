package com.lordatra.lordatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lordatra.lordatra.http.MyTradeWebSocketManager;
import com.lordatra.lordatra.http.MyWebSocketManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Base of the tests that run the app: the stand-in servers, started once for the run, the
 * activities a test opens (destroyed after it), and waiting on the paused main looper while
 * socket and HTTP replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Live {
    /**
     * Shared by every test class in the JVM: started once and never stopped here.
     */
    private static StandIns servers;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        start();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : opened) {
            // Each activity is taken down through its lifecycle before the sockets are reset.
            controller.pause().stop().destroy();
        }
        reset();
    }

    /** Opens an activity through its whole start; it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Starts the stand-ins and points the app at them; call before the app starts (@BeforeClass). */
    public static synchronized StandIns start() throws Exception {
        // Together with synchronized, this check keeps a single server set for the JVM.
        if (servers == null) {
            servers = StandIns.start(0, 0, 0);
        }
        // The properties are set on every call, so each class sees the same addresses.
        System.setProperty("lordatra.http.url", "http://127.0.0.1:" + servers.httpPort() + "/");
        System.setProperty("lordatra.quote.url", "ws://127.0.0.1:" + servers.quotePort() + "/quote");
        System.setProperty("lordatra.trade.url", "ws://127.0.0.1:" + servers.tradePort() + "/trade");
        return servers;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because step() advances the looper's clock and does not wait for
        // it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            // The condition is checked after a step, so even one that already holds runs one step
            // first.
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only once the condition is still false past the deadline.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** Lets the main looper run for the given time (ticks, timers). */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** The activity's fragments and, after each, the fragments nested in it. */
    public static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // The list grows while it is walked and size() is read on each pass, so fragments nested
        // at any depth are reached.
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** Closes both sockets and drops their managers, so that the next test's App connects afresh. */
    public static void reset() {
        MyWebSocketManager.getInstance().closeWebSocket();
        // Each socket is closed before its manager is dropped.
        MyWebSocketManager.getInstance().setWebSocketManagerisNull();
        MyTradeWebSocketManager.getInstance().closeWebSocket();
        MyTradeWebSocketManager.getInstance().setWebSocketManagerisNull();
    }

    /** Moves the main looper's clock on with real time, so that frames, layouts and timers run. */
    private static void step() {
        // idleFor advances the paused looper and runs due tasks. The sleep gives the socket
        // threads real time to post replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
