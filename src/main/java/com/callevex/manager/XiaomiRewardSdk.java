/*
 * Provides the Xiaomi ad entry point behind ISdk as a lazily created singleton. init stores the
 * activity and splits the configured native ids between a banner list and a spot list. The splash,
 * spot and cleanup calls then hand off to the Xiaomi loaders and VideoADManager using that stored
 * activity, so init must run before showSplash, showSpot or destorySpot.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.xiaomi.InterLoader;
import com.callevex.manager.xiaomi.InterVideoLoader;
import com.callevex.manager.xiaomi.TemplateLoader;
import com.callevex.sdk.Configure;
import com.callevex.video.common.LogUtils;
import com.callevex.video.common.VideoADManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XiaomiRewardSdk implements ISdk {
    private static XiaomiRewardSdk xiaomiRewardSdk;
    private Activity activity;
    public static final String TAG = "mi";
    private List<String> bannerlist = new ArrayList<>();
    private List<String> spotlist = new ArrayList<>();

    public static XiaomiRewardSdk getInstance() {
        if (xiaomiRewardSdk == null) {
            xiaomiRewardSdk = new XiaomiRewardSdk();
        }
        return xiaomiRewardSdk;
    }

    @Override
    public void init(final Activity act) {
        activity = act;
        getList();
    }

    /**
     * Shuffles the ids into bannerlist, then moves entries to spotlist while the integer quotient
     * spotlist.size() / bannerlist.size() is still 0. With four ids [a,b,c,d], a moves (0/4), then
     * c moves (1/3), then 2/2 is 1 and the loop ends, leaving spot [a,c] and banner [b,d]. A
     * single id goes entirely to spotlist.
     */
    private void getList() {
        List<String> source = Configure.getIdModel("xiaomi").getNativeidList();
        if (source == null || source.size() == 0) {
            return;
        }
        if (source.size() < 1) {
            bannerlist.addAll(source);
            spotlist.addAll(source);
        } else {
            bannerlist.addAll(source);
            Collections.shuffle(bannerlist);
            for (int i = 0; i < bannerlist.size(); i++) {
                if (spotlist.size() / bannerlist.size() < 1) {
                    spotlist.add(bannerlist.get(i));
                    bannerlist.remove(i);
                }
            }
        }
    }

    @Override
    public void showBanner(ViewGroup mview) {

    }

    @Override
    public void closeBanner(ViewGroup mview) {
        mview.removeAllViews();
    }

    @Override
    public void showSplash(ViewGroup mview) {
        LogUtils.log("splase");
        // A missing or empty video spot id falls back to the plain spot id.
        String spotid = Configure.getIdModel("xiaomi").getSpoidvideo();
        if (spotid == null || "".equals(spotid))
            spotid = Configure.getIdModel("xiaomi").getSpoid();


        InterVideoLoader.getInstance(activity).setInterstShow(spotid, activity);
    }

    @Override
    public void showSpot(ViewGroup mview) {
        VideoADManager.getInstance().show(activity);
    }

    @Override
    public void destorySpot() {
        // Any exception is caught and discarded, so a failure in one loader also skips the loaders
        // after it.
        try {
            InterLoader.getInstance(activity).destory();
            TemplateLoader.getInstance(activity).destroy();
            InterVideoLoader.getInstance(activity).destory();
        } catch (Exception e) {

        }
    }

    @Override
    public void loadSpot() {

    }

    @Override
    public void onDestory() {


    }

}
