/*
 * Starts whatever activity the manifest marks as launcher, lets ten seconds of looper time pass,
 * prints the web view's URL and the view tree to standard output, and checks that the bundled
 * index page loaded and that no log entry carried an exception.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start command: launches the manifest's launcher activity and prints what its screen shows. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTheCordovaPage() throws Exception {
        // Logs go to the console during the launch and are switched off before the asserts.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolved by name from the launch intent, so the test follows the manifest rather than a
        // fixed class.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(10);
        String url = shadowOf((WebView) MainActivity.webView.getView()).getLastLoadedUrl();
        System.out.println("screen of " + launcher.getName() + "\nweb view: " + url);
        print(activity.findViewById(android.R.id.content), "");
        ShadowLog.stream = null;
        assertEquals("file:///android_asset/www/index.html", url);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.throwable != null));
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        // A WebView's own children are not printed.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
