/*
 * Keeps at most one Xiaomi template video ad, loaded with the config's video id. loadVideoAD
 * fetches an ad and stores it. show plays the stored ad and at once starts loading the next one;
 * when none is stored, it loads one and calls itself again once it arrives. The activity must be
 * set, by init or show, before loadVideoAD runs, because the application and the config come from
 * it.
 */
package com.callevex.video.common;

import android.app.Activity;

import com.callevex.sdk.Configure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * The Xiaomi video ad of the video id: preloaded, shown over the activity, then preloaded again.
 */
public class VideoADManager {
    private static VideoADManager videoADManager;
    private Activity activity;
    /**
     * The preloaded ad, null while none is ready; show takes it and clears the field.
     */
    private MMTemplateAd videoAd;
    /**
     * The config of the latest load; show repoints it at the activity it is given.
     */
    private MMAdConfig config;

    public interface LoadCallback {
        void onLoaded(boolean loaded);
    }

    public static synchronized VideoADManager getInstance() {
        if (videoADManager == null) {
            videoADManager = new VideoADManager();
        }
        return videoADManager;
    }

    public void init(Activity act) {
        activity = act;
    }

    /** The callback, when given, hears whether the video loaded. */
    public void loadVideoAD(final LoadCallback callback) {
        MMAdTemplate adTemplate = new MMAdTemplate(activity.getApplication(), Configure.getIdModel("xiaomi").getVideoid());
        adTemplate.onCreate();
        config = new MMAdConfig();
        config.setInsertActivity(activity);
        adTemplate.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Only the first ad is kept, and a later load overwrites one that was never shown.
                videoAd = list.get(0);
                if (callback != null) callback.onLoaded(true);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtils.log("video " + error);
                if (callback != null) callback.onLoaded(false);
            }
        });
    }

    /** Without a preloaded video, loads one and shows it once it has loaded. */
    public void show(final Activity act) {
        activity = act;
        if (videoAd == null) {
            loadVideoAD(new LoadCallback() {
                @Override
                public void onLoaded(boolean loaded) {
                    // If this load fails, nothing is shown and nothing retries.
                    if (loaded) show(act);
                }
            });
            return;
        }
        final MMTemplateAd ad = videoAd;
        // Cleared before showing, so a show during playback loads a new ad instead of reusing this
        // one.
        videoAd = null;
        config.setInsertActivity(act);
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Uses the local copy, because by the time of a click videoAd may already be null
                // or hold a newer ad.
                ad.destroy();
            }
        });
        // Starts preloading the next video right away, without waiting for this one to end.
        loadVideoAD(null);
    }

    public void onResume() {
        // Only logs whether a video is preloaded; nothing is loaded here.
        LogUtils.log("video onResume, preloaded: " + (videoAd != null));
    }

    public void onPause() {
        LogUtils.log("video onPause");
    }
}
