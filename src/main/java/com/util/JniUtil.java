/*
 * Static holder of the bridge object and the JniCall listener. init stores the listener and
 * creates the instance that getOpen returns. That instance's methods forward game requests to the
 * listener, the ad singletons, MainActivity.act or the stats server. init must run before getOpen
 * or any listener call; otherwise getOpen returns null.
 */
package com.util;

import android.os.Bundle;
import android.util.Log;

import com.callevex.manager.SdkManager;
import com.callevex.manager.xiaomi.InterLoader;
import com.callevex.nativead.common.ADManager;
import com.game.main.MainActivity;
import com.xy.httpreq.AdReqUtils;
import com.xy.utils.SpUtils;

/**
 * The bridge's instance: JsUtil's calls reach the listener, the ad managers and the stats server here.
 */
public class JniUtil {
    private static JniUtil jniUtil;
    private static JniCall listener;

    /**
     * savedInstanceState and mode are unused; each call replaces both the listener and the
     * instance.
     */
    public static void init(JniCall call, Bundle savedInstanceState, int mode) {
        listener = call;
        jniUtil = new JniUtil();
    }

    public static JniUtil getOpen() {
        return jniUtil;
    }

    /**
     * Only logs; nothing is resumed or paused here.
     */
    public static void onResume() {
        Log.d("JniUtil", "onResume");
    }

    public static void onPause() {
        Log.d("JniUtil", "onPause");
    }

    public static void gameAction(String action) {
        AdReqUtils.getInstance().setEventsOther("gameAction:" + action);
    }

    public void jniCall(int action) {
        listener.jniCall(action);
    }

    public void callPay(int storeIndex) {
        listener.purchase(storeIndex);
    }

    public void showNativeView(float y) {
        ADManager.getInstance().showNative(y);
    }

    public void closeNativeView() {
        ADManager.getInstance().closeNative();
    }

    public void showPauseAd(boolean isSupportNative, float y) {
        // Without native support the interstitial spot is shown, and its type argument is ignored.
        if (isSupportNative) showNativeView(y);
        else showSpotsAd("native");
    }

    public void showResultAd(boolean isSupportNative, float y) {
        // Behaves exactly like showPauseAd.
        showPauseAd(isSupportNative, y);
    }

    public void showSpotsAd(String type) {
        // type is ignored; every spot goes through SdkManager.
        SdkManager.getInstance().showSpot();
    }

    public void showOtherSpotsAd(String type) {
        // Uses MainActivity.act, not the activity given to SdkManager or ADManager.
        InterLoader.getInstance(MainActivity.act).show();
    }

    public void closeSpotsAd() {
        SdkManager.getInstance().destorySpot();
    }

    public void showHideBannerTemplate() {
        MainActivity.act.showHideBannerTemplate();
    }

    /** Tag 1 stops the resume splash, 0 lets it show again. */
    public void openAd(int tag) {
        // Stored as a boolean under openad: openAd(1) stores true, and any other tag stores false.
        SpUtils.put(MainActivity.act, "openad", tag == 1);
    }

    public void jniLevel(String name, int level, int id) {
        // jniLevel("stage", 3, 7) sends level:stage:3:7.
        AdReqUtils.getInstance().setEventsOther("level:" + name + ":" + level + ":" + id);
    }

    public void gameMain() {
        AdReqUtils.getInstance().setEventsOther("gameMain");
    }

    public void callPayBack(int id) {
        AdReqUtils.getInstance().setEventsOther("payBack:" + id);
    }
}
