/*
 * Singleton the game calls for ads. init stores the activity and sets up the platform object.
 * After that, spot and splash calls go through the ISdk, while banners and the screen-opening
 * interstitial go straight to the Xiaomi loaders. showBanner and showTopBanner record which
 * position was asked for last, and getBannerGravity reports it. init must run before any other
 * call, because the others use sdk or activity; onDestory tears down the banner, the spot and the
 * platform.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callevex.manager.xiaomi.BannerTemplateLoader;
import com.callevex.manager.xiaomi.InterLoader;
import com.callevex.sdk.Configure;

/**
 * Drives this build's ad platform, Xiaomi, for the activity it was initialised with.
 */
public class SdkManager {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static SdkManager sdkManager;
    private ISdk sdk;
    private Activity activity;
    /**
     * Top-anchored container; the first showTopBanner creates it and later calls reuse it.
     */
    private ViewGroup topBanner;
    /** 0 when the bottom banner was shown last, 1 for the top one. */
    private int bannerGravity = 0;

    public static synchronized SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    public void init(Activity act) {
        activity = act;
        sdk = XiaomiRewardSdk.getInstance();
        sdk.init(act);
    }

    public void loadSpot() {
        sdk.loadSpot();
    }

    public boolean showSplash(ViewGroup viewGroup) {
        sdk.showSplash(viewGroup);
        // Always reports true, whatever the platform did with the request.
        return true;
    }

    public void showSpot() {
        // Unlike the banner and splash calls, the spot gets no container.
        sdk.showSpot(null);
    }

    public void destorySpot() {
        sdk.destorySpot();
    }

    /** Shows an interstitial as the screen opens. */
    public void showAutoSpot() {
        // Uses Configure.act, the activity created or resumed last, not the one passed to init.
        InterLoader.getInstance(Configure.act).show();
    }

    public void showBanner() {
        bannerGravity = 0;
        // The bottom banner uses the loader's no-argument load, with the activity from init.
        BannerTemplateLoader.getInstance(activity).load();
    }

    public void showTopBanner() {
        bannerGravity = 1;
        if (topBanner == null) {
            topBanner = new RelativeLayout(activity);
            // Added once as a full-width, wrap-height layer pinned to the top; each addContentView
            // call would add one more layer.
            activity.addContentView(topBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        BannerTemplateLoader.getInstance(activity).load(topBanner, activity);
    }

    public int getBannerGravity() {
        return bannerGravity;
    }

    public void onDestory() {
        BannerTemplateLoader.getInstance(activity).destroy();
        // The top container goes to closeBanner only if showTopBanner ever created it.
        if (topBanner != null) sdk.closeBanner(topBanner);
        sdk.destorySpot();
        sdk.onDestory();
    }
}
