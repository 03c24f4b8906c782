/*
 * Drives the app's ad paths end to end: each test launches MainActivity, advances the main looper
 * by whole seconds with idle, and checks ad views by their "AD <id>" text, log lines under SDK
 * tags and the JSON records the stats server got. Tests change behaviour by editing config()
 * before launch. Singletons are reset before each test, so counts of views and log lines start at
 * zero.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.game.main.AppTest;
import com.game.main.MainActivity;
import com.util.JniCall;
import com.util.JsUtil;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Xiaomi ads through SdkManager and the loaders, with the ids of the served config. */
public class AdsTest extends AppTest {

    @Test
    public void bannerShowsTenSecondsAfterLaunchAndRefreshes() {
        MainActivity activity = launch();
        // Nine seconds show nothing yet; the next second crosses the ten-second mark.
        idle(9);
        assertEquals(0, views(activity, "AD banner-1").size());
        idle(1);
        assertEquals(1, views(activity, "AD banner-1").size());
        assertEquals(280, JniCall.getShare(activity).getInt("bannerHeight", 0));
        assertTrue(log("UMGameAgent").contains("BannerTemplate {action=req}\n"));
        assertTrue(log("UMGameAgent").contains("BannerTemplate {action=show}\n"));
        awaitRecord("{\"type\":\"templatebanner\",\"action\":\"request\",\"location\":\"unknown\",\"adId\":\"banner-1\"");
        awaitRecord("\"action\":\"show\",\"location\":\"unknown\",\"adId\":\"banner-1\",\"weight\":\"100\",\"currency\":\"CNY\"");
        // Twenty more seconds bring a refresh: still only one view, because the old banner is
        // replaced, but the log now has a second create.
        idle(20);
        assertEquals(1, views(activity, "AD banner-1").size());
        // Splitting on the marker gives one more piece than there are matches, hence the minus
        // one; two creates give three pieces.
        assertEquals(2, log("MMAdTemplate").split("create banner-1").length - 1);
    }

    @Test
    public void channelOnlyBannerSkipsOtherSourcesAndRetriesOnce() throws Exception {
        // With only channel ads allowed and the served source named "other", the loaded banner is
        // rejected.
        config().put("isOnlyShowChannelAd", 1);
        MMTemplateAd.dspName = "other";
        MainActivity activity = launch();
        idle(10);
        assertEquals(0, views(activity, "AD banner-1").size());
        // Two creates: the first load and one retry, with no retry after that.
        assertEquals(2, log("MMAdTemplate").split("create banner-1").length - 1);
    }

    @Test
    public void bannerWithoutAnIdShowsNothingAndAFailedLoadIsKept() throws Exception {
        // An empty banner id means nothing loads.
        config().getJSONObject("xiaomi").put("templateBannerid", "");
        MainActivity activity = launch();
        idle(10);
        assertEquals(0, views(activity, "AD banner-1").size());
        config().getJSONObject("xiaomi").put("templateBannerid", "banner-1");
        // With the id back but no network, the failure text is saved under TempBannerAdFailMsg.
        networkOff();
        SdkManager.getInstance().showBanner();
        // idle(0) runs the tasks already due without moving the clock.
        idle(0);
        assertEquals("广告错误码：-200\n广告错误消息：no network", SpUtils.getStr(activity, "TempBannerAdFailMsg"));
    }

    @Test
    public void clickRemovesTheBannerUntilTheNextRefresh() {
        MainActivity activity = launch();
        idle(10);
        // A click removes the banner at once; it comes back only with the refresh twenty seconds
        // later.
        views(activity, "AD banner-1").get(0).performClick();
        assertEquals(0, views(activity, "AD banner-1").size());
        awaitRecord("\"action\":\"onclick\"");
        idle(20);
        assertEquals(1, views(activity, "AD banner-1").size());
    }

    @Test
    public void xiaomiSdkSplitsNativeIdsShowsSpotsAndTearsDown() throws Exception {
        MainActivity activity = launch();
        // Before any ad loads, spotlist holds two ids and bannerlist one.
        assertEquals(2, list("spotlist").size());
        assertEquals(1, list("bannerlist").size());
        idle(10);
        SdkManager.getInstance().showTopBanner();
        idle(0);
        View top = views(activity, "AD banner-1").get(0);
        // The top banner is placed two levels under a RelativeLayout.
        assertTrue(top.getParent().getParent() instanceof RelativeLayout);
        assertEquals(1, SdkManager.getInstance().getBannerGravity());
        SdkManager.getInstance().showSpot();
        idle(0);
        assertEquals(1, views(activity, "AD video-1").size());
        ViewGroup group = (ViewGroup) top.getParent().getParent();
        // Finishing the activity empties the banner's container and leaves no spot view.
        activity.finish();
        assertEquals(0, group.getChildCount());
        assertEquals(0, views(activity, "AD spot-1").size());
    }

    /**
     * Reads a private list field of the XiaomiRewardSdk singleton; an unknown name throws
     * NoSuchFieldException.
     */
    private static List<?> list(String name) throws Exception {
        Field field = XiaomiRewardSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<?>) field.get(XiaomiRewardSdk.getInstance());
    }

    @Test
    public void scriptShowsAndClosesAds() {
        MainActivity activity = launch();
        // Clicking the spot ad shown on launch dismisses it, so the counts below start at zero.
        views(activity, "AD spot-1").get(0).performClick();
        JsUtil.showNativeView(300);
        idle(0);
        View nativeAd = views(activity, "AD native-a").get(0);
        // The argument to showNativeView becomes the top margin of the native ad's parent.
        assertEquals(300, ((ViewGroup.MarginLayoutParams) ((View) nativeAd.getParent()).getLayoutParams()).topMargin);
        JsUtil.closeNativeView();
        assertEquals(0, views(activity, "AD native-a").size());
        JsUtil.showPauseAd(true, 100);
        JsUtil.showResultAd(false, 100);
        JsUtil.showOtherSpotsAd("level");
        idle(0);
        assertEquals(1, views(activity, "AD native-a").size());
        assertEquals(1, views(activity, "AD video-1").size());
        assertEquals(1, views(activity, "AD spot-1").size());
        // closeSpotsAd removes the native and spot views but leaves the video view.
        JsUtil.closeSpotsAd();
        assertEquals(0, views(activity, "AD native-a").size());
        assertEquals(0, views(activity, "AD spot-1").size());
        JsUtil.showHideBannerTemplate();
        JsUtil.showSpotsAd("level");
        idle(0);
        // showSpotsAd adds a second video view beside the one that was never closed.
        assertEquals(2, views(activity, "AD video-1").size());
    }

    @Test
    public void videoPreloadsFiveSecondsAfterStart() {
        // Built here rather than with launch so that the controller can later pause and resume it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(4);
        assertTrue(log("MMAdTemplate").isEmpty() || !log("MMAdTemplate").contains("create video-1"));
        idle(1);
        assertTrue(log("MMAdTemplate").contains("create video-1"));
        // A pause and resume log both events and report the video as preloaded.
        controller.pause().resume();
        assertTrue(log("callevex").contains("video onPause\nvideo onResume, preloaded: true\n"));
    }
}
