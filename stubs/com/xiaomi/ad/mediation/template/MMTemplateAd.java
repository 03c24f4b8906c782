// Stand-in for the Xiaomi ad SDK, which no registry serves: a loaded ad. showAd puts one plain
// placeholder view into the request's container, or over its activity when it has none.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    /** The demand source that fills every ad; a test may name another. */
    public static String dspName = "mimo";
    private final String tagId;
    private final MMAdConfig config;
    private TextView view;

    MMTemplateAd(String tagId, MMAdConfig config) {
        this.tagId = tagId;
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ViewGroup container = config.getTemplateContainer();
        Activity activity = config.getInsertActivity();
        if (container == null && activity == null) {
            listener.onError(new MMAdError(-300, "no container"));
            return;
        }
        view = new TextView(container != null ? container.getContext() : activity);
        view.setText("AD " + tagId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(container != null ? 0xFFE65100 : 0xEE1A237E);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        if (container != null) container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        else activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public String getDspName() {
        return dspName;
    }

    public int getWeight() {
        return 100;
    }

    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    public interface TemplateAdInteractionListener {
        default void onAdLoaded() {}

        default void onAdRenderFailed() {}

        default void onError(MMAdError error) {}

        default void onAdShow() {}

        default void onAdClicked() {}

        default void onAdDismissed() {}
    }
}
