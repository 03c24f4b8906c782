/*
 * Shows the H5 page named by the path intent extra in a Cordova web view and records one request
 * event classified by the type extra. The close button stays inactive during a five-second
 * countdown driven by a handler.
 */
package com.callevex.manager.h5;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.callevex.util.Utils;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class H5cordovaActivity extends CordovaActivity {
    SystemWebView webView;
    private TextView close;
    private AdType type = AdType.nativeh5;
    private AdType location = AdType.unknown;
    /**
     * Seconds left before the close button works; the click handler finishes the activity only at
     * zero.
     */
    private int num = 5;
    /**
     * Runs once per second: it decrements num, shows the remaining count and reposts itself. At
     * zero it stops reposting and swaps the label for the close icon. Starting from 5, it shows 4,
     * 3, 2, 1 and becomes the icon after five seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            num--;
            if (num == 0) {
                close.setText("");
                close.setBackgroundResource(Utils.getDrawableId(H5cordovaActivity.this,"gdt_bnclose"));
            } else {
                handler.postDelayed(runnable, 1000);
                close.setText(num + "");
            }
        }
    };
    Handler handler = new Handler();
    private boolean isreq = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(this, "activity_interh5_cordova"));
        close = findViewById(Utils.getfindId(this, "interh5_close"));
        webView = findViewById(Utils.getfindId(this, "webView"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 0) {
                    finish();
                }
            }
        });
        String path = getIntent().getStringExtra("path");
        // Cordova's plugin entries and preferences must be parsed before the web view is
        // initialised with them.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(H5cordovaActivity.this);

        CordovaWebViewImpl cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        cordovaWebView.init(new CordovaInterfaceImpl(H5cordovaActivity.this), parser.getPluginEntries(), parser.getPreferences());
        // 显示intent中path指定的H5地址
        webView.loadUrl(path);


        // Type 1 records a splash H5 and type 2 a splash H5 in the fill-splash location. Any other
        // value, including a missing extra, records a native H5.
        int h5type = getIntent().getIntExtra("type", 0);
        if (h5type == 1) {
            type = AdType.splashh5;
            location = AdType.unknown;
        } else if (h5type == 2) {
            type = AdType.splashh5;
            location =AdType. fillsplash;
        } else {
            type = AdType.nativeh5;
            location = AdType.unknown;
        }
        AdReqUtils.getInstance().setRecord(type, AdType.request, location, null, null);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancelling the countdown stops it from touching the close view after finishing. The
            // key is still passed to the superclass.
            handler.removeCallbacks(runnable);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
