/*
 * The application object, created before any activity. It publishes itself through static fields,
 * sets up Bugly crash reporting from manifest values and starts the remote config fetch. It then
 * tracks the current activity. RecordAd, HttpReqUtils and InterVideoLoader read its static fields,
 * so they work only after onCreate has run.
 */
package com.game.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.callevex.sdk.Configure;
import com.tencent.bugly.crashreport.CrashReport;
import com.xy.httpreq.HttpReqUtils;

public class CmgameApplication extends Application {
    public static Context mContext;
    public static CmgameApplication application;
    public static boolean isBackHome = false;
    /**
     * Set together with Configure.act on every create and resume, and never cleared when an
     * activity ends.
     */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        application = this;
        // Bugly reports to the stats server on this machine rather than to its own.
        CrashReport.setServerUrl(Configure.getMetaByKey(this, "serverUrl") + "bugly");
        // The app id comes from the BUGLY_APPID meta-data; false turns Bugly's debug mode off.
        CrashReport.initCrashReport(this, Configure.getMetaByKey(this, "BUGLY_APPID"), false);
        // Runs on HttpReqUtils' background thread, so remote values read early may not yet reflect
        // the server's config.
        HttpReqUtils.getInstance().loadConfig();
        // Activities record themselves as they are created, inside their super.onCreate, and resumed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                Configure.act = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                Configure.act = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
