/*
 * Singleton that routes native-ad requests to TemplateLoader, using the activity set by init. init
 * must come first, because showNative and closeNative hand that activity to the loader.
 */
package com.callevex.nativead.common;

import android.app.Activity;

import com.callevex.manager.xiaomi.TemplateLoader;

/**
 * Native ads, shown in the activity it was initialised with.
 */
public class ADManager {
    private static ADManager adManager;
    private Activity activity;

    public static synchronized ADManager getInstance() {
        if (adManager == null) {
            adManager = new ADManager();
        }
        return adManager;
    }

    public void init(Activity act) {
        activity = act;
    }

    public void showNative(float y) {
        // y becomes the container's top margin, in pixels.
        TemplateLoader.getInstance(activity).show(y);
    }

    public void closeNative() {
        TemplateLoader.getInstance(activity).destroy();
    }
}
