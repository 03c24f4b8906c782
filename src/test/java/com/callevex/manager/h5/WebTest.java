/*
 * Checks how the app opens web content. JsUtil.startWeb stores its fields in preferences and
 * starts MainActivity, which loads the stored URL or falls back to the bundled index page.
 * H5cordovaActivity shows an H5 ad whose close button counts down, H5Utils reads play links from
 * the config, and native calls reach the page through Cordova's message queue. Each test builds
 * activities with Robolectric and reads what the WebView last loaded or evaluated through its
 * shadow.
 */
package com.callevex.manager.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevex.util.Utils;
import com.game.main.AppTest;
import com.game.main.MainActivity;
import com.util.JniCall;
import com.util.JsUtil;
import com.xy.utils.SpUtils;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Web pages: startWeb, the H5 ad screen, the play links and the page calls. */
public class WebTest extends AppTest {

    private static String loadedUrl() {
        // MainActivity.webView is static, so this reads the page of the MainActivity created last.
        return shadowOf((WebView) MainActivity.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void startWebOpensMainActivityOnItsUrl() {
        MainActivity activity = launch();
        // A full request with type, url and bundle: each field is saved, then MainActivity is
        // started for a result.
        JsUtil.startWeb("{\"type\":1,\"url\":\"https://h5.example/game-a.html\",\"bundle\":\"game-a\"}");
        assertEquals("game-a", SpUtils.getStr(activity, "cordova_bundle"));
        assertEquals(1, JniCall.getShare(activity).getInt("cordova_type", 0));
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
        // Building the started intent shows that the new MainActivity loads the given URL.
        Robolectric.buildActivity(MainActivity.class, web).setup();
        assertEquals("https://h5.example/game-a.html", loadedUrl());
    }

    @Test
    public void startWebWithoutItsFieldsStartsNothing() {
        MainActivity activity = launch();
        // Without a bundle nothing starts, though the url is still saved.
        JsUtil.startWeb("{\"type\":1,\"url\":\"https://h5.example/game-a.html\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://h5.example/game-a.html", SpUtils.getStr(activity, "cordova_url"));
        // An empty string starts nothing and clears the saved url.
        JsUtil.startWeb("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SpUtils.getStr(activity, "cordova_url"));
        // A stored web JSON without a url makes the next launch fall back to the bundled index
        // page.
        SpUtils.put(activity, "cordova_webJson", "{\"type\":1,\"bundle\":\"game-a\"}");
        launch();
        assertEquals("file:///android_asset/www/index.html", loadedUrl());
    }

    /**
     * Opens H5cordovaActivity with a type and a page path; type 0 records a nativeh5 ad, 1 and 2 a
     * splashh5 ad, and 2 uses the location fillsplash.
     */
    private static H5cordovaActivity h5(int type) {
        Intent intent = new Intent(context(), H5cordovaActivity.class).putExtra("type", type)
                .putExtra("path", "https://h5.example/game-b.html");
        return Robolectric.buildActivity(H5cordovaActivity.class, intent).setup().get();
    }

    @Test
    public void h5AdClosesOnlyAfterItsCountdown() {
        H5cordovaActivity activity = h5(1);
        assertEquals("https://h5.example/game-b.html",
                shadowOf((WebView) activity.findViewById(Utils.getfindId(activity, "webView"))).getLastLoadedUrl());
        TextView close = activity.findViewById(Utils.getfindId(activity, "interh5_close"));
        awaitRecord("{\"type\":\"splashh5\",\"action\":\"request\",\"location\":\"unknown\"");
        // The close button starts at 5 and counts down once a second; clicks made during the count
        // do nothing, as the collected "54321" and the unfinished activity show.
        StringBuilder counted = new StringBuilder(close.getText());
        for (int i = 0; i < 4; i++) {
            close.performClick();
            idle(1);
            counted.append(close.getText());
        }
        assertEquals("54321", counted.toString());
        assertFalse(activity.isFinishing());
        // At the sixth second the text clears and a background is set; only then does a click
        // finish the activity.
        idle(1);
        assertEquals("", close.getText().toString());
        assertNotNull(close.getBackground());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h5AdBackFinishesAtOnceAndEachTypeIsRecorded() {
        H5cordovaActivity activity = h5(2);
        // Back finishes at once, without waiting for the countdown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        awaitRecord("{\"type\":\"splashh5\",\"action\":\"request\",\"location\":\"fillsplash\"");
        h5(0);
        awaitRecord("{\"type\":\"nativeh5\",\"action\":\"request\",\"location\":\"unknown\"");
    }

    @Test
    public void playLinksComeFromTheConfig() throws Exception {
        // getPath picks one of the served play links, and either may come back.
        assertTrue(Arrays.asList("https://h5.example/game-a.html", "https://h5.example/game-b.html")
                .contains(H5Utils.getInstance().getPath()));
        // For these three entries getList returns only "a": the entry without jumpData is skipped,
        // and the third entry is not taken either.
        config().put("play", new JSONArray("[{\"jumpData\":{\"link\":\"a\"}},{\"link\":\"b\"},{\"jumpData\":{\"link\":\"c\"}}]"));
        assertEquals(Arrays.asList("a"), H5Utils.getInstance().getList());
        // Without a play array getPath gives an empty string.
        config().remove("play");
        assertEquals("", H5Utils.getInstance().getPath());
    }

    @Test
    public void pageCallsGoThroughCordovasBridge() throws Exception {
        MainActivity activity = launch();
        // What the page's cordova.js asks for once it has loaded: statements evaluated in the page.
        Field queue = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        queue.setAccessible(true);
        ((NativeToJsMessageQueue) queue.get(MainActivity.webView)).setBridgeMode(3);
        activity.sendJs();
        // idle(0) lets the queue flush the statement that sendJs queued.
        idle(0);
        WebView page = (WebView) MainActivity.webView.getView();
        assertEquals("javascript:window.showAlert('Hello from native code!');", shadowOf(page).getLastEvaluatedJavascript());
        H5cordova.getInstance(MainActivity.webView).sendJs();
        idle(0);
        assertEquals("javascript:window.showH5Spot();", shadowOf(page).getLastEvaluatedJavascript());
    }
}
