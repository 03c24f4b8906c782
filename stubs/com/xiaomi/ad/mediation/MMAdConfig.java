// Stand-in for the Xiaomi ad SDK, which no registry serves: the settings of one ad request.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageHeight;
    public int imageWidth;
    private ViewGroup templateContainer;
    private Activity insertActivity;

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    /** The activity that a full-screen ad, one with no container, is shown over. */
    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }

    public Activity getInsertActivity() {
        return insertActivity;
    }
}
