/*
 * Base for the app tests. It starts the stats server once per JVM and, before each test, clears
 * the app's singletons and blocks until the app's own config fetch has finished, so each test
 * begins like a new process with the served config in HttpjsonUtils. Helpers let tests edit that
 * config, turn the network off, advance the main looper, wait for server records, read log tags
 * and find views by their text. The server writes into records, which tests poll with awaitRecord.
 */
package com.game.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.manager.SdkManager;
import com.callevex.manager.XiaomiRewardSdk;
import com.callevex.manager.h5.H5cordova;
import com.callevex.manager.xiaomi.BannerTemplateLoader;
import com.callevex.manager.xiaomi.InterLoader;
import com.callevex.manager.xiaomi.InterVideoLoader;
import com.callevex.manager.xiaomi.TemplateLoader;
import com.callevex.nativead.common.ADManager;
import com.callevex.video.common.VideoADManager;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xy.httpreq.HttpReqUtils;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import stubserver.StatsServer;

/**
 * Runs the app as a new process would, against the stand-in stats server serving
 * stubs/stubserver/config.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all tests and opened with autoflush, so each record the server prints can be seen
     * at once by awaitRecord.
     */
    protected static final ByteArrayOutputStream records = new ByteArrayOutputStream();
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Checked for null because @BeforeClass runs again for every test class, while port 18090
        // can be bound only once.
        if (server == null) {
            server = StatsServer.start(Paths.get("stubs/stubserver/config.json"), 18090, new PrintStream(records, true));
        }
    }

    /** Forgets the singletons of an earlier test and waits for the config that the app fetched. */
    @Before
    public void newProcess() throws Exception {
        // Nulls each field whose type is its own declaring class; set(null, null) works only on
        // static fields, so a non-static field of that kind would throw.
        for (Class<?> type : new Class<?>[] {SdkManager.class, XiaomiRewardSdk.class, BannerTemplateLoader.class,
                InterLoader.class, InterVideoLoader.class, TemplateLoader.class, VideoADManager.class, ADManager.class,
                H5cordova.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Restores the source name, since channelOnlyBannerSkipsOtherSourcesAndRetriesOnce changes
        // this static field.
        MMTemplateAd.dspName = "mimo";
        // The app's own fetch, queued as it started, is done once this no-op has run.
        Field executor = HttpReqUtils.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(HttpReqUtils.getInstance())).submit(() -> { }).get();
        // serverVersion is present only when the served config was stored, not an empty one.
        assertTrue(config().has("serverVersion"));
        // Cleared after the fetch so that records from setup or earlier tests can't satisfy
        // awaitRecord.
        records.reset();
    }

    /**
     * Returns the live object held by HttpjsonUtils, so put and remove here change what the app
     * reads.
     */
    protected static JSONObject config() {
        return HttpjsonUtils.getInstance().getJson();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void networkOff() {
        // A null active network info is what the app sees as no network.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Polls every 20 ms of real time for at most 10 s and never advances the main looper, so it
     * suits work that finishes off the looper, such as server requests.
     */
    protected static void await(BooleanSupplier condition) {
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

    protected static void awaitRecord(String text) {
        await(() -> records.toString().contains(text));
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The game's Cocos screen, opened over MainActivity. */
    protected static GameMain game() {
        return Robolectric.buildActivity(GameMain.class).setup().get();
    }

    protected static void idle(int seconds) {
        // Advances the main looper's clock and runs every task due by then; idle(0) runs only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * One line per message under the tag, each ending in a newline; an empty string when there are
     * none.
     */
    protected static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    /** The views under the activity's content root that show this text. */
    protected static List<View> views(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), text, found);
        return found;
    }

    /**
     * Searches depth-first in child order, so matches come back in layout order.
     */
    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }
}
