/*
 * Tests the JsUtil bridge between the game script and Android while GameMain is the current
 * activity. Callbacks into the script are read back from the two Cocos bridge log tags. Calls from
 * the script are checked by the activities they start, the toasts they show, the server records
 * they cause and the device state they change. Most tests launch MainActivity and then open
 * GameMain over it.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.protocol.Agreement;
import com.game.main.AppTest;
import com.game.main.GameMain;
import com.game.main.MainActivity;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.xy.act.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The game script's calls into JsUtil, made while GameMain is current. */
public class BridgeTest extends AppTest {

    /**
     * Runs the pending looper tasks, then joins the two tags' logs with a bar: text before it came
     * through Cocos2dxJavascriptJavaBridge, text after it through CocosJavascriptJavaBridge.
     */
    private static String scripts() {
        idle(0);
        return log("Cocos2dxJavascriptJavaBridge") + "|" + log("CocosJavascriptJavaBridge");
    }

    @Test
    public void callbacksReachTheGameScript() {
        launch();
        game();
        JsUtil.callJs(3, 1);
        JsUtil.callJs(7);
        JsUtil.callImageSaveJs(2, 1);
        JsUtil.callScanResult(8, "a'b\\");
        JsUtil.callStatusInfo("it's on");
        JsUtil.onQuitH5("1");
        // Quotes and backslashes in string arguments are escaped for the script, so a'b\ arrives
        // as 'a\'b\\'; the two-argument callJs is delivered after the others, which keep their
        // call order.
        assertEquals("cpp_CallByLost(7)\ncpp_CallSavejs(2,1)\ncpp_CallSCANjs(8,'a\\'b\\\\')\n"
                + "updateStatusInfo('it\\'s on')\nonQuitH5(1)\ncpp_Calljs(3,1)\n|", scripts());
    }

    @Test
    public void callbacksTakeTheNewBridgeForJslib382AndNoneForALibrary() throws Exception {
        launch();
        game();
        android.os.Bundle meta = shadowOf(context().getPackageManager())
                .getInternalMutablePackageInfo(context().getPackageName()).applicationInfo.metaData;
        // With jslib 3.8.2 in the manifest metadata both callbacks go to the newer bridge, and the
        // two-argument callJs is called on window.
        meta.putString("jslib", "3.8.2");
        JsUtil.callJs(3, 1);
        JsUtil.callJs(7);
        assertEquals("|cpp_CallByLost(7)\nwindow.cpp_Calljs(3,1)\n", scripts());
        // Once isLib is 1 nothing more is sent, so the log stays the same.
        meta.putInt("isLib", 1);
        JsUtil.callJs(3, 1);
        JsUtil.callScanResult(8, "x");
        assertEquals("|cpp_CallByLost(7)\nwindow.cpp_Calljs(3,1)\n", scripts());
    }

    @Test
    public void scanStartsZxingAndSendsItsResult() {
        MainActivity activity = launch();
        game();
        JsUtil.callAndroid(JniCall.ACTION_SAVE_SCAN);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // RESULT_OK with SCAN_RESULT sends the code to the script under id 8 and shows it as a
        // toast; a cancelled result only shows the no-result toast.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "code-42"));
        assertTrue(scripts().contains("cpp_CallSCANjs(8,'code-42')"));
        assertEquals("code-42", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("没有扫描到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFailsAndTheGameIsTold() {
        launch();
        game();
        JsUtil.callPay(5);
        // Payment fails here, so the script gets callback 5 with status 0 at once.
        assertEquals("cpp_Calljs(5,0)\n|", scripts());
        JsUtil.callPayBack(5);
        awaitRecord("{\"event\":\"payBack:5\"");
    }

    @Test
    public void eventsReachTheServerUmengAndBugly() {
        launch();
        game();
        JsUtil.gameAction("start");
        JsUtil.callLevel("forest", 3, 9);
        JsUtil.gameMain();
        awaitRecord("{\"event\":\"gameAction:start\"");
        awaitRecord("{\"event\":\"level:forest:3:9\"");
        awaitRecord("{\"event\":\"gameMain\"");
        JsUtil.setUMEventObj("shop", "{\"item\":\"sword\"}");
        JsUtil.setUMEventObj("shop", "not json");
        // The text that isn't JSON is not sent, so only one onEventObject line is logged.
        assertEquals(1, log("UMGameAgent").split("onEventObject shop").length - 1);
        assertTrue(log("UMGameAgent").contains("onEventObject shop {item=sword}"));
        JsUtil.postException(4, "TypeError", "x is undefined", "at main.js:10");
        // Bugly's report of the exception: some kilobytes, where its start-up report is some hundred bytes.
        await(() -> records.toString().matches("(?s).*record /bugly \\d{4,} bytes.*"));
    }

    @Test
    public void scriptOpensTheAgreementFeedbackAndSettings() {
        launch();
        GameMain game = game();
        JsUtil.startProtocol(2);
        Intent protocol = shadowOf(game).getNextStartedActivity();
        assertEquals(Agreement.class.getName(), protocol.getComponent().getClassName());
        // The Agreement started by startProtocol(2) is built from that intent, and its first text
        // begins with the policy title.
        Agreement agreement = Robolectric.buildActivity(Agreement.class, protocol).setup().get();
        assertTrue(text(agreement).startsWith("隐私政策"));
        JsUtil.setFeedback();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The form's first child is the text field and the second the send button; empty text only
        // shows a toast, while text finishes the activity and sends a feedback record.
        LinearLayout form = (LinearLayout) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) form.getChildAt(0)).setText("too hard");
        form.getChildAt(1).performClick();
        assertTrue(feedback.isFinishing());
        awaitRecord("{\"feedback\":\"too hard\"");
        JsUtil.startSetting();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    private static String text(Activity activity) {
        // Expects the content's first child to be a scroll container whose first child is a
        // TextView; any other layout throws ClassCastException.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void deviceCalls() {
        launch();
        GameMain game = game();
        JsUtil.setOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        // 3 also gives sensor portrait; only 2 gives landscape.
        JsUtil.setOrientation(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        JsUtil.setOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        JsUtil.Vibrate(80);
        assertEquals(80, shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(JsUtil.isNetwork());
        // isExistBundle finds index.html among the packaged assets but not a missing name.
        assertTrue(JsUtil.isExistBundle("index.html"));
        assertFalse(JsUtil.isExistBundle("missing.html"));
        // Without jslib or isLib metadata these give 0 and null.
        assertEquals(0, JsUtil.islib());
        assertEquals(null, JsUtil.getJsLib());
        networkOff();
        assertFalse(JsUtil.isNetwork());
    }

    @Test
    public void goBackAndStartAppFinishTheCurrentActivity() {
        launch();
        GameMain game = game();
        JsUtil.goBack();
        assertTrue(game.isFinishing());
        Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
        // startApp finishes Agreement only when the activity manager reports it as the top
        // activity; while GameMain is on top, Agreement stays open.
        top(GameMain.class);
        JsUtil.startApp();
        idle(0);
        assertFalse(agreement.isFinishing());
        top(Agreement.class);
        JsUtil.startApp();
        idle(0);
        assertTrue(agreement.isFinishing());
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose top activity is the
     * given class.
     */
    private static void top(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context(), activity.getName());
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void imageMovesIntoThePicturesCollection() throws Exception {
        MainActivity activity = launch();
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The shadow resolver gives the first inserted row id 1, so the copy written for it lands
        // in stored.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);
        assertTrue(activity.moveFileToAlbum(image.getPath(), "shot.png"));
        assertEquals(3, stored.size());
        assertEquals("Pictures", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // A path that doesn't exist makes moveFileToAlbum return false.
        assertFalse(activity.moveFileToAlbum(image.getPath() + ".missing", "none.png"));
    }
}
