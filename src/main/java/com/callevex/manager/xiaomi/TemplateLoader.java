/*
 * Places a native template ad in a new full-width container added over the activity, with its top
 * at the given y. The ad uses the first native id of the Xiaomi config. show clears any previous
 * ad and container before building new ones, and destroy removes both. The load itself goes
 * through InterVideoLoader's show, with a config that names the container.
 */
package com.callevex.manager.xiaomi;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.sdk.Configure;
import com.xiaomi.ad.mediation.MMAdConfig;

import java.util.List;

/**
 * The native template ad of the first native id, in a container y pixels from the top.
 */
public class TemplateLoader extends InterVideoLoader {
    private static TemplateLoader templateLoader;
    /**
     * The container added by the last show; null when none is up.
     */
    private FrameLayout container;

    public static TemplateLoader getInstance(Activity act) {
        if (templateLoader == null) {
            templateLoader = new TemplateLoader();
        }
        templateLoader.activity = act;
        return templateLoader;
    }

    public void show(float y) {
        destroy();
        List<String> ids = Configure.getIdModel("xiaomi").getNativeidList();
        // With no native id configured nothing is shown, although the old ad has already been
        // cleared.
        if (ids.isEmpty()) return;
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // y is truncated to whole pixels: 120.7 gives a margin of 120.
        lp.topMargin = (int) y;
        activity.addContentView(container, lp);
        MMAdConfig config = new MMAdConfig();
        config.setTemplateContainer(container);
        show(ids.get(0), config);
    }

    public void destroy() {
        destory();
        // Removed from its parent only while it is still attached.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
    }
}
