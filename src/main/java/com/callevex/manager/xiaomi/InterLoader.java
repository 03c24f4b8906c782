/*
 * Shows an interstitial with the spot id from the Xiaomi remote config. It goes through
 * InterVideoLoader's load-and-show path, over the activity passed to getInstance most recently.
 */
package com.callevex.manager.xiaomi;

import android.app.Activity;

import com.callevex.sdk.Configure;

/**
 * The interstitial of the spot id, shown as InterVideoLoader shows its video.
 */
public class InterLoader extends InterVideoLoader {
    /**
     * A singleton of its own, so its ad field is kept apart from InterVideoLoader's and
     * TemplateLoader's.
     */
    private static InterLoader interLoader;

    public static InterLoader getInstance(Activity act) {
        if (interLoader == null) {
            interLoader = new InterLoader();
        }
        interLoader.activity = act;
        return interLoader;
    }

    public void show() {
        setInterstShow(Configure.getIdModel("xiaomi").getSpoid(), activity);
    }
}
