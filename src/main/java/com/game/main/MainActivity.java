/*
 * Main game activity: after the base setup it lets the window extend into the display cutout, logs
 * creation, asks for an automatic spot ad and loads a page into the Cordova view. The URL comes
 * from saved JSON under "cordova_webJson" when that parses and has an integer type; otherwise
 * launchUrl loads. It then runs initSDK, exposes itself and the web view through static fields,
 * and shows a banner ten seconds later.
 */
package com.game.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.callevex.manager.SdkManager;
import com.callevex.manager.h5.H5cordovaActivity;
import com.util.EventLog;
import com.xy.customview.ViewUtils;
import com.xy.utils.SpUtils;

import java.io.File;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Holds the latest created instance.
     */
    public static MainActivity act;

    //调用父类onCreate方法，new一个pay的实例，addBanner方法。
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cutout mode field exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        act = this;
        ViewUtils.setAuditview(this);
        EventLog.getInstance().onEvent(EventLog.GAMEMAIN_ONCREATE_CODE);
        SdkManager.getInstance().showAutoSpot();
        String c = SpUtils.getStr(this, "cordova_webJson");
        try {
            JSONObject json = new JSONObject(c);
            // getInt throws unless "type" is present and an integer. Then the URL is not saved,
            // and launchUrl loads instead.
            json.getInt("type");
            // A missing url also throws and falls back to launchUrl; a valid one is saved under
            // cordova_url before it loads.
            String url = json.getString("url");
            SpUtils.put(this, "cordova_url", url);
            loadUrl(url);
        } catch (Exception e) {
            loadUrl(launchUrl);
            Log.e("jsUtil", c + "startWeb-------------------" + e.getMessage());
        }
        initSDK();
        // Copies Cordova's view into the static field that sendJs uses.
        webView = appView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().showBanner();
            }
        }, 10 * 1000);
    }

    public static CordovaWebView webView;

    private void readFile() {
        try {
            AssetsZipUtils.UnZipAssetsFolder(CmgameApplication.mContext,
                    "www.zip",
                    CmgameApplication.mContext.getExternalCacheDir().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> su = AssetsZipUtils.getFilesAllName(CmgameApplication.mContext.getExternalCacheDir().toString() + File.separator + "www");
        if (su != null && su.size() > 0) {
            for (int i = 0; i < su.size(); i++) {
                Log.e("Device", "www文件名称：" + su.get(i));
            }
        }
    }

    public void sendJs() {
        Log.e("MainActivity", "============================");
        // Relies on the static webView set in onCreate.
        webView.sendJavascript("javascript:" +
                "window.showAlert('Hello from native code!');");
    }

    private void startAct(){
        Intent intent = new Intent(this, H5cordovaActivity.class);
        intent.putExtra("path", "https://www.baidu.com");
        startActivity(intent);
    }

}
