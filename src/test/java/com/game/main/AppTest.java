package com.game.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xy.httpreq.HttpjsonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StatsServer;

/** Runs the app against the stand-in stats server, serving stubs/stubserver/config.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final ByteArrayOutputStream records = new ByteArrayOutputStream();
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StatsServer.start(Paths.get("stubs/stubserver/config.json"), 18090, new PrintStream(records, true));
        }
    }

    @Before
    public void awaitConfig() {
        records.reset();
        await(() -> HttpjsonUtils.getInstance().getJson().has("serverVersion"));
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitRecord(String text) {
        await(() -> records.toString().contains(text));
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }
}
