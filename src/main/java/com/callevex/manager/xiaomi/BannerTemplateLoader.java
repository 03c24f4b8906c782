/*
 * Loads a Xiaomi mediation template banner into a FrameLayout and shows it, either at the bottom
 * of the activity content or inside a caller's ViewGroup, and reports request, show, click and
 * failure events. Both load paths first tear down the previous banner, then schedule runnable
 * after the refresh interval; runnable destroys the banner and asks SdkManager for a new one, so
 * banners keep replacing themselves. show relies on a load callback having put an ad into mAd.
 */
package com.callevex.manager.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;

import com.game.main.CmgameApplication;
import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpjsonUtils;
import com.xy.utils.SpUtils;

import java.util.List;

public class BannerTemplateLoader {
    MMAdConfig adConfig;
    /**
     * Holds the latest loaded ad; show displays it and both cleanup methods release it.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private Activity activity;
    private MMAdTemplate mAdTemplate;
    private FrameLayout frameLayout;
    private static BannerTemplateLoader templateLoader;
    /**
     * Counts results rejected by the channel-only filter since the last accepted mimo ad.
     */
    private int reqCount = 0;

    public BannerTemplateLoader(Activity act) {
        activity = act;
    }

    public static BannerTemplateLoader getInstance(Activity act) {
        if (templateLoader == null) {
            templateLoader = new BannerTemplateLoader(act);
        }
        return templateLoader;
    }

    Handler handler = new Handler();
    RelativeLayout.LayoutParams lp;
    /**
     * Refresh step: removes the banner and timer, then asks for a bottom banner when gravity is 0
     * or a top banner otherwise.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            destroy();
            if (SdkManager.getInstance().getBannerGravity()==0){
                SdkManager.getInstance().showBanner();

            }else {
                SdkManager.getInstance().showTopBanner();
            }
        }
    };
    private String tBannerid;

    /**
     * Calling destroy first removes the old container and cancels a pending refresh, so repeated
     * loads neither stack banners nor run two timers. Without a template banner id, nothing is
     * loaded or scheduled.
     */
    public void load() {
        destroy();
        tBannerid = Configure.getIdModel("xiaomi").getTemplateBannerid();
        if (TextUtils.isEmpty(tBannerid)) return;
        // Refresh delay in seconds, defaulting to 15 when refTime is below 1; for example, refTime
        // 30 posts the refresh 30000 ms later. The timer is set before the result arrives, so a
        // failed load is retried at the next refresh.
        int time = Configure.getInt(activity, "refTime");
        if (time < 1)
            time = 15;
        handler.postDelayed(runnable, time * 1000);
        mAdTemplate = new MMAdTemplate(CmgameApplication.application, tBannerid);
        mAdTemplate.onCreate();
        adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // destroy() always leaves frameLayout null, so each load builds a new container.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
        }
        FrameLayout.LayoutParams framelp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        framelp.gravity = Gravity.BOTTOM;
        // The container fills the width, wraps its height and sits at the bottom of the activity
        // content.
        activity.addContentView(frameLayout, framelp);


        adConfig.setTemplateContainer(frameLayout);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null) {
                    mAd.setValue(list.get(0));
                    mmTemplateAd = list.get(0);
                    // With isOnlyShowChannelAd set, only an ad whose DSP name is mimo is shown,
                    // and it resets reqCount. A first rejection reloads once. A second rejection
                    // in a row shows nothing and leaves reqCount above 1, so this path makes no
                    // further reloads until a mimo ad is accepted.
                    if (HttpjsonUtils.getInstance().getBoolean("isOnlyShowChannelAd")) {
                        if (!TextUtils.isEmpty( mmTemplateAd.getDspName())&&mmTemplateAd.getDspName().equals("mimo")) {
                            reqCount = 0;

                            show();
                        } else {
                            reqCount++;
                            if (reqCount<=1){
                                load();
                            }
                        }
                    } else {
                        show();

                    }

                }

            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Log.d("=lieyou=", "mmTemplateAdBanner error " + mmAdError.toString());
                // Keeps the error code and message under TempBannerAdFailMsg for later reading
                // through SpUtils.
                SpUtils.put(activity, "TempBannerAdFailMsg", "广告错误码：" + mmAdError.errorCode + "\n广告错误消息：" + mmAdError.errorMessage);
            }
        });
    }

    MMTemplateAd mmTemplateAd;
    private ViewGroup mviewGroup;
    /**
     * Same flow as load(), but this one adds the container to the given group, replaces the stored
     * activity and shows the ad without the channel filter. The group is remembered, so every
     * later destroy removes all of its children.
     */
    public void load(ViewGroup viewGroup, Activity activity1) {
        activity = activity1;
        mviewGroup = viewGroup;
        destroy();
        tBannerid = Configure.getIdModel("xiaomi").getTemplateBannerid();
        if (TextUtils.isEmpty(tBannerid)) return;
        int time = Configure.getInt(activity, "refTime");
        if (time < 1)
            time = 15;
        handler.postDelayed(runnable, time * 1000);
        mAdTemplate = new MMAdTemplate(CmgameApplication.application, tBannerid);
        mAdTemplate.onCreate();
        adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        if (frameLayout == null) {
            // lp is assigned only here; this branch always runs because destroy() has just cleared
            // frameLayout.
            lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            frameLayout = new FrameLayout(activity);
        }
        viewGroup.addView(frameLayout, lp);
        adConfig.setTemplateContainer(frameLayout);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null) {
                    mAd.setValue(list.get(0));
                    mmTemplateAd = list.get(0);
                    show();

                }

            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Log.d("=lieyou=", "mmTemplateAdBanner error " + mmAdError.toString());
            }
        });
    }

    /**
     * Records a request event, then shows the ad in mAd. Render failures and errors record a
     * failure. A display records the show with the ad's weight in CNY and stores a banner height
     * of 280.
     */
    public void show() {
        Log.d("=lieyou=", "mmTemplateAdBanner show ");
        RecordAd.record(activity, RecordAd.Type.BannerTemplate, RecordAd.Action.req);

        AdReqUtils.getInstance().setRecord(AdType.templatebanner, AdType.request, AdType.unknown, null, tBannerid);

        if (mAd != null) {
            mAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("=lieyou=", "mmTemplateAdBanner onAdLoaded ");
                }

                @Override
                public void onAdRenderFailed() {
                    Log.d("=lieyou=", "mmTemplateAdBanner onAdRenderFailed ");
                    RecordAd.record(activity, RecordAd.Type.BannerTemplate, RecordAd.Action.fail);
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    Log.e("=lieyou=", "mmTemplateAdBanner err " + mmAdError.toString());
                    RecordAd.record(activity, RecordAd.Type.BannerTemplate, RecordAd.Action.fail);
                }

                @Override
                public void onAdShow() {
                    Log.d("=lieyou=", "mmTemplateAdBanner onAdShow ");
                    SpUtils.put(activity, "bannerHeight", 280);
                    RecordAd.record(activity, RecordAd.Type.BannerTemplate, RecordAd.Action.show);
                    AdReqUtils.getInstance().setRecord(AdType.templatebanner, AdType.show, AdType.unknown, null, tBannerid,mAd.getValue().getWeight()+"","CNY");

                }

                @Override
                public void onAdClicked() {
                    Log.d("=lieyou=", "mmTemplateAdBanner onAdClicked ");
                    RecordAd.record(activity, RecordAd.Type.BannerTemplate, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.templatebanner, AdType.onclick, AdType.unknown, null, tBannerid);

                    // The banner is removed but the refresh timer keeps running, so the next
                    // banner arrives at the scheduled refresh.
                    destroyNew();
                }

                @Override
                public void onAdDismissed() {
                    Log.d("=lieyou=", "mmTemplateAdBanner onAdDismissed ");
                }
            });
        }
    }

    /**
     * Cancels the refresh, detaches and drops the container, clears the remembered host group and
     * destroys the current ad. Each step checks for null, so it can run before any load.
     */
    public void destroy() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            if (frameLayout.getParent() != null)
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
            frameLayout = null;
        }
        if (mviewGroup != null) {
            mviewGroup.removeAllViews();
        }
        MMTemplateAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
    }


    /**
     * Same teardown as destroy(), but it leaves the refresh timer pending and does not clear the
     * host group.
     */
    public void destroyNew() {
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            if (frameLayout.getParent() != null)
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
            frameLayout = null;
        }
        MMTemplateAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
    }
}
