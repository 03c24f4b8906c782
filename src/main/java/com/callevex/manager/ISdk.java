/*
 * Declares the calls SdkManager makes on one ad platform: setup with an activity, banner, splash
 * and spot display, spot loading and teardown.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad platform, as SdkManager drives it.
 */
public interface ISdk {
    void init(Activity act);

    void showBanner(ViewGroup mview);

    void closeBanner(ViewGroup mview);

    void showSplash(ViewGroup mview);

    void showSpot(ViewGroup mview);

    void destorySpot();

    void loadSpot();

    void onDestory();
}
