/*
 * Loads a Xiaomi mediation template ad by id and shows it as soon as it arrives. setInterstShow
 * names the activity to show over, and subclasses pass their own config. Only one ad is held at a
 * time: each show first destroys the previous ad, and a click destroys the current one. Results
 * arrive through the SDK's listeners, and a failed load is only logged.
 */
package com.callevex.manager.xiaomi;

import android.app.Activity;

import com.callevex.video.common.LogUtils;
import com.game.main.CmgameApplication;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Loads a full-screen video interstitial and shows it over the activity; a click on an ad closes it.
 */
public class InterVideoLoader {
    private static InterVideoLoader interVideoLoader;
    protected Activity activity;
    /**
     * The ad on screen; null before the first load, after a click and after destory.
     */
    private MMTemplateAd ad;

    /**
     * A separate instance from its subclasses' singletons; each holds its own ad.
     */
    public static InterVideoLoader getInstance(Activity act) {
        if (interVideoLoader == null) {
            interVideoLoader = new InterVideoLoader();
        }
        // Every call overwrites the activity, and subclasses read this same field.
        interVideoLoader.activity = act;
        return interVideoLoader;
    }

    public void setInterstShow(String id, Activity act) {
        MMAdConfig config = new MMAdConfig();
        config.setInsertActivity(act);
        show(id, config);
    }

    /** Loads the ad of this id and shows it where the config says. */
    protected void show(final String id, MMAdConfig config) {
        // Drops the ad from the previous show, so the field only ever holds the newest one.
        destory();
        // Built on the application, not the activity; the activity to cover comes from the config.
        MMAdTemplate adTemplate = new MMAdTemplate(CmgameApplication.application, id);
        adTemplate.onCreate();
        adTemplate.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Only the first ad of the loaded list is used.
                ad = list.get(0);
                ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.log("ad show " + id);
                    }

                    @Override
                    public void onAdClicked() {
                        destory();
                    }
                });
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                // A failed load is logged and nothing retries it.
                LogUtils.log("ad " + id + " " + error);
            }
        });
    }

    /**
     * Does nothing when no ad is held, so repeated calls are harmless.
     */
    public void destory() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
