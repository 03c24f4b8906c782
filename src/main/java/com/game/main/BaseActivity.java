/*
 * Hosts the game inside a Cordova activity and wires up the native bridge, an optional payment
 * object, ad SDKs and remote-config switches around the Android lifecycle. onCreate builds a
 * full-screen splash container, initializes the bridge (which also adds the banner) and the
 * payment object, then queues a video ad load. onStart runs initSwitch, which copies remote config
 * values into the bridge's SharedPreferences; putSwitch then maps entries from the game_config.dat
 * asset onto that same store. onResume may show a splash ad again once enough time has passed
 * since startTimes, and it cancels any kill timers. Several hooks return null, false or do
 * nothing, so subclasses can override them.
 */
package com.game.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.callevex.manager.SdkManager;
import com.callevex.nativead.common.ADManager;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.callevex.video.common.VideoADManager;
import com.umeng.analytics.game.UMGameAgent;
import com.util.AppUtil;
import com.util.JniCall;
import com.util.JniSdkImpl;
import com.util.JniUtil;
import com.util.JsUtil;
import com.xy.utils.SpUtils;
import com.xy.utils.ToastUtils;

import org.apache.cordova.CordovaActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class BaseActivity extends CordovaActivity {

    Bundle savedInstanceState;
    JniCall listener = null;
    /**
     * Payment hook taken from getPay2, which returns null here, so every lifecycle forward checks
     * for null first.
     */
    IPay pay2 = null;
    RelativeLayout viewSplash = null;
    /**
     * Time of the last splash display, or of onCreate; showSplashByResume measures elapsed seconds
     * from it.
     */
    long startTimes = 0;
    private long delayWatch = 0;
    private boolean isload = false;
    boolean isResult = false;
    /**
     * Main-thread handler for the delayed ad calls and the wkRun/dieRun timers.
     */
    protected Handler handler = new Handler();

    /**
     * True between onResume and onPause.
     */
    boolean statusFlag = false;

    //调用父类onCreate方法，new一个pay的实例，addBanner方法。
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // When isPermssionOk returns false, no setup runs: viewSplash stays null, so
        // showSplashByResume never shows a splash.
        if (isPermssionOk()) {
            viewSplash = new RelativeLayout(this);
            addSplashLogo();
            // The bridge is initialized before initPay, and addBanner runs inside initJni.
            initJni(savedInstanceState);
            initPay();
            initWk();
            // The container covers the whole content area so splash ads shown later fill the
            // screen.
            addContentView(viewSplash, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            startTimes = System.currentTimeMillis();
            // The video ad preload waits five seconds after creation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoADManager.getInstance().loadVideoAD(null);
                }
            }, 5000);
        }
    }

    public void initWk() {
        try {
            Configure.getMetaByKey(this, "UMENG_APPKEY");
        } catch (Exception e) {}
    }

    /**
     * The SDK manager starts first, then the subclass hook, then the video and native ad managers,
     * and finally the spot ad preload; MainActivity calls this after its page load begins.
     */
    protected void initSDK() {
        SdkManager.getInstance().init(this);
        initOtherSDK();
        VideoADManager.getInstance().init(this);
        ADManager.getInstance().init(this);
        SdkManager.getInstance().loadSpot();
    }

    /**
     * Subclass hook that runs between SdkManager init and ad manager init.
     */
    public void initOtherSDK() {}

    public boolean isOpen() {
        return false;
    }


    private void initJni(Bundle savedInstanceState) {
        // Seeds the bridge preferences with defaults before the bridge exists; initSwitch later
        // overwrites pkg_btn_buy with the remote value.
        JniCall.getShare(this).edit().putBoolean("is_dianxin", false)
                             .putBoolean("pkg_btn_buy", true)
                             .putBoolean("key_pay_visible", true)
                             .commit();
        listener = new JniSdkImpl(this);
        // The islib value selects the mode passed to JniUtil.init: 2 gives 1, 0 gives 2 and 1
        // gives 0; any other value skips init.
        if (JsUtil.islib() == 2) JniUtil.init(listener, savedInstanceState, 1);
        else if (JsUtil.islib() == 0) JniUtil.init(listener, savedInstanceState, 2);
        else if (JsUtil.islib() == 1) JniUtil.init(listener, savedInstanceState, 0);
        // addBanner runs even when no init branch matched.
        addBanner();
    }

    public void initPay() {
        pay2 = getPay2();
    }

    public IPay getPay2() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != pay2) pay2.onAttachedToWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        JniUtil.onResume();
        UMGameAgent.onResume(this);
        if (null != pay2) pay2.onResume();
        showSplashByResume();
        // Returning to the foreground cancels a kill scheduled by delayKill.
        handler.removeCallbacks(wkRun);
        handler.removeCallbacks(dieRun);
        this.statusFlag = true;
        VideoADManager.getInstance().onResume();
        // Only when islib is 2 is the static resume method reached through reflection.
        if (JsUtil.islib() == 2) {
            setUnityResumes();
        }
    }

    /**
     * Looks up a static no-argument setUnityResume on Cocos2dxActivity by reflection; if the class
     * or method is absent, the exception is ignored.
     */
    private static void setUnityResumes() {
        try {
            Class unityActivity = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Method m = unityActivity.getDeclaredMethod("setUnityResume");
            m.invoke(null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a splash was attempted and SdkManager reported it shown; it returns
     * false when "openad" is set, when too little time has passed, when ad_resume is off, or when
     * anything throws.
     */
    protected boolean showSplashByResume() {
        if (SpUtils.getBoolean(this, "openad")) return false;
        int resumeTime = Configure.getInt(this, "resumeTime");
        // Any configured value under 30, including an unset one, becomes a 30 second threshold.
        // For example, 20 becomes 30 and 45 stays 45.
        if (resumeTime < 30) resumeTime = 30;
        try {
            // Integer division truncates: 29.9 seconds counts as 29 and fails a 30 second
            // threshold, while 40 seconds passes.
            if (null != viewSplash && (System.currentTimeMillis() - startTimes) / 1000 >= resumeTime) {
                if (Configure.isOpen(this, "ad_resume")) {
                    if (viewSplash.getChildCount() > 0) viewSplash.removeAllViews();
                    // The clock resets before the show call, so the next wait counts from now even
                    // if the show fails.
                    startTimes = System.currentTimeMillis();
                    return SdkManager.getInstance().showSplash(viewSplash);
                }
            }
        } catch (Exception e) {}
        return false;
    }

    public void addBanner() {}

    public void addSplashLogo() {}

    @Override
    public void onPause() {
        super.onPause();
        this.statusFlag = false;
        JniUtil.onPause();
        UMGameAgent.onPause(this);
        if (null != pay2) pay2.onPause();
        VideoADManager.getInstance().onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // initSwitch runs on every onStart, so with a network each return from the background
        // starts a new polling thread.
        initSwitch();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The payment object sees every result first, scan results included.
        if (null != pay2) pay2.onActivityResult(requestCode, resultCode, intent);
        // The zxing parser returns null for request codes that are not its own; only those results
        // reach super.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            //处理扫描结果（在界面上显示
            if (scanResult.getContents() == null) {
                ToastUtils.showLongToast("没有扫描到结果");
                return;
            } else {
                //返回当前的扫描到的内容
                final String code = scanResult.getContents();
                // The scanned text goes to the script side on the GL thread; code is final so the
                // runnable can capture it.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JsUtil.callScanResult(JniCall.ACTION_SAVE_SCAN, code);
                    }
                });
                ToastUtils.showLongToast(code);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (null != pay2) pay2.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish, including the one from onBackPressed, goes through kill, so SDK teardown
        // follows super.finish.
        kill();
    }

    void kill() {
        super.finish();
        try {
            // Any failure in SDK teardown is swallowed after the activity has already finished.
            SdkManager.getInstance().onDestory();
        } catch (Exception e) {

        }
    }

    Runnable wkRun = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Posted by delayKill; it finishes the activity through kill.
     */
    Runnable dieRun = new Runnable() {
        @Override
        public void run() {
            kill();
        }
    };

    /**
     * Sends the user to the home screen and schedules a kill after 22 seconds unless onResume
     * cancels it first; removing the old callbacks means a repeated call restarts the countdown.
     */
    void delayKill() {
        handler.removeCallbacks(wkRun);
        handler.removeCallbacks(dieRun);
        handler.postDelayed(wkRun, 20 * 1000);
        handler.postDelayed(dieRun, 22 * 1000);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Without a network, only the asset-driven switches are written, from the current cached
     * config.
     */
    private void initSwitch() {
        if (Utils.isNetworkAvailable(this)) {
            new Thread() {
                public void run() {
                    long timeout = 0;
                    int successNum = 0;
                    // the switches are written again on the next pass after an early success
                    do {
                        // A serverVersion above -1 is taken to mean the config has loaded.
                        if (Configure.getInt(BaseActivity.this, "serverVersion") > -1) {
                            successNum++;
                            SharedPreferences share = JniCall.getShare(BaseActivity.this);
                            boolean is_package = getBooleanV("is_showpackage", true);
                            boolean pkg_btn_buy = getBooleanV("pkg_btn_buy", true);
                            boolean is_dx = Configure.isOpen(BaseActivity.this, "exchangeVisible");
                            boolean freeGold_isshow = getBooleanV("freegold_visible", false);
                            boolean lucky_isShow = getBooleanV("luckypkg_isshow", false);
                            // The default of 2 stays when the value is missing or is not an
                            // integer.
                            int showpkg_rate = 2;
                            try {
                                showpkg_rate = Integer.parseInt(Configure.getConfigParams(BaseActivity.this, "showpkg_rate"));
                            } catch (Exception e) {}
                            boolean isDebug = Configure.isOpen(BaseActivity.this, "isDebug");
                            int startIndex = Configure.getInt(BaseActivity.this, "activitIndex");
                            int intervalDay = Configure.getInt(BaseActivity.this, "rInterval");
                            // The rating interval is at least 3; for example, 1 becomes 3.
                            if (intervalDay < 3) intervalDay = 3;
                            share.edit()
                                    .putBoolean("base_pay", true)
                                    .putBoolean("base_showpackage", is_package)
                                    .putBoolean("key_exchange_visible", is_dx)
                                    .putBoolean("key_freegold_visible", freeGold_isshow)
                                    .putBoolean("key_luckypkg_isshow", lucky_isShow)
                                    .putBoolean("key_title_debug", isDebug)
                                    .putInt("key_rate_interval", intervalDay)
                                    .putInt("key_startIndex", startIndex)
                                    .putBoolean("pkg_btn_buy", pkg_btn_buy)
                                    .putInt("showpkg_rate", showpkg_rate).commit();
                            // putSwitch commits after the fixed keys, so its entries win on shared
                            // keys; for example, key_startIndex may be forced to 20.
                            putSwitch(share);
                            // Polls once per second. If the config is ready at once, passes at 0
                            // and 1000 both write, and the loop ends with successNum at 2. If it
                            // first appears at 2000, one write happens and the thread returns. If
                            // it never appears, six checks run, from 0 to 5000.
                            if (timeout > 1000) {
                                return;
                            }
                        }
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        timeout += 1000;
                    } while (timeout <= 5 * 1000 && successNum <= 1);

                }
            }.start();
        } else {
            SharedPreferences share = JniCall.getShare(BaseActivity.this);
            putSwitch(share);
        }
    }

    public void putSwitch(SharedPreferences share) {
        // The asset is expected to be a JSON array of objects with lkey and rkey and optional
        // dtype and dvalue; if it does not parse as an array, nothing is written.
        String s = AppUtil.getData(this, "game_config.dat");
        try {
            JSONArray json = new JSONArray(s);
            SharedPreferences.Editor editor = share.edit();
            for (int i = 0, len = json.length(); i < len; i++) {
                JSONObject data = json.getJSONObject(i);
                String key = data.getString("lkey");
                String rkey = data.getString("rkey");
                // A missing or null dtype becomes empty, which falls through to the boolean
                // branch.
                String dtype = "";
                if (!data.isNull("dtype"))
                    dtype = data.getString("dtype");
                String dvalue = "";
                if (!data.isNull("dvalue"))
                    dvalue = data.getString("dvalue");
                if (dtype.equals("int")) {
                    int value = Configure.getInt(this, rkey);
                    // Offline, isAgeApp comes from the application's manifest metadata instead of
                    // the remote config.
                    if (!Utils.isNetworkAvailable(this) && rkey.equals("isAgeApp")) {
                        value = (Integer) Configure.getMetaByKeyO(CmgameApplication.mContext, "isAgeApp");
                    }
                    // -1 counts as unset and falls back to dvalue; for example, a missing rkey
                    // with dvalue "5" stores 5, and a non-numeric dvalue leaves -1.
                    if (value == -1) {
                        try {
                            value = Integer.parseInt(dvalue);
                        } catch (Exception e) {
                        }
                    }
                    editor.putInt(key, value);
                } else if (dtype.equals("string")) {
                    String value = Configure.getConfigParams(this, rkey);
                    // A blank remote string keeps dvalue as the stored value.
                    if (!"".equals(value.trim())) dvalue = value;
                    editor.putString(key, dvalue);
                } else {
                    editor.putBoolean(key, Configure.isOpen(this, rkey));
                    // Checked for each boolean entry with the same outcome each time;
                    // key_startIndex is forced to 20 when isShowRate is off or isAudit is on.
                    if (!Configure.isOpen(this, "isShowRate") || Configure.isOpen(this, "isAudit"))
                        editor.putInt("key_startIndex", 20);
                }
            }
            // All entries land in one commit, so a JSONException partway through the array
            // discards every entry already added.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whenever getConfigParams returns, the result is Boolean.parseBoolean's, which is false for
     * anything but "true" in any letter case; defaultV survives only if the lookup throws.
     */
    boolean getBooleanV(String value, boolean defaultV) {
        try {
            defaultV = Boolean.parseBoolean(Configure.getConfigParams(this, value));
        } catch (Exception e) {

        }
        return defaultV;
    }

    public boolean moveFileToAlbum(String filePath, String fileName) {
        return AppUtil.moveFileToAlbum(this, filePath, fileName);
    }

    /**
     * Default hook that always permits the setup in onCreate.
     */
    public boolean isPermssionOk() {
        return true;
    }

    public void showHideBannerTemplate() {

    }
}
