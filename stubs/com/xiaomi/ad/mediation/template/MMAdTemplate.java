// Stand-in for the Xiaomi ad SDK, which no registry serves: loads a template ad for one ad id. An ad
// with an id loads while the device has a network; an empty id or no network reports an error.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final Context context;
    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
        Log.d("MMAdTemplate", "create " + tagId);
    }

    /** Answers on the main thread, as the SDK does once its request returns. */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final MMAdError error = TextUtils.isEmpty(tagId) ? new MMAdError(-100, "empty tag id")
                : network == null || !network.isConnected() ? new MMAdError(-200, "no network") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) listener.onTemplateAdLoadError(error);
                else listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(tagId, config)));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
