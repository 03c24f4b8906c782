/*
 * Asks the page in a Cordova web view to run its window.showH5Spot function.
 */
package com.callevex.manager.h5;

import android.util.Log;

import org.apache.cordova.CordovaWebView;

public class H5cordova {
    private static H5cordova h5cordova;
    private CordovaWebView appView;

    public H5cordova(CordovaWebView appView) {
        this.appView = appView;
    }

    /**
     * Only the first call's web view is kept, and later arguments are ignored.
     */
    public static synchronized H5cordova getInstance(CordovaWebView appView) {
        if (h5cordova == null) {
            h5cordova = new H5cordova(appView);
        }
        return h5cordova;
    }

    public void sendJs() {
        String js = "javascript:" + "window.showH5Spot();";
        appView.sendJavascript(js);

        Log.e("H5cordova","sdfsdfsdfsdf");
    }
}
