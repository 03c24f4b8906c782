/*
 * Adds a small age-rating label to the top-left corner of an activity. A remote switch turns it
 * on, and manifest meta-data supplies the age.
 */
package com.xy.customview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.sdk.Configure;

public class ViewUtils {

    /**
     * While the remote switch isAudit is on, shows the age-rating notice from the manifest's isAgeApp.
     */
    public static void setAuditview(final Activity activity) {
        if (!Configure.isOpen(activity, "isAudit")) return;
        final TextView notice = new TextView(activity);
        // isAgeApp 12 reads 适龄提示：12+; a missing value gives null+.
        notice.setText("适龄提示：" + Configure.getMetaByKey(activity, "isAgeApp") + "+");
        notice.setTextColor(Color.WHITE);
        // The alpha byte 0xCC makes the background about 80% opaque.
        notice.setBackgroundColor(0xCC2E7D32);
        notice.setPadding(16, 8, 16, 8);
        // Added once onCreate is over, so that a content view set later in it does not drop the notice.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                activity.addContentView(notice, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
            }
        });
    }
}
