/*
 * JniCall bound to one activity: action 8 launches a ZXing barcode scan from it, other actions are
 * ignored, and purchases are answered at once through JsUtil.
 */
package com.util;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class JniSdkImpl implements JniCall {
    private final Activity activity;

    public JniSdkImpl(Activity activity) {
        this.activity = activity;
    }

    /** The scan's result comes back to the activity's onActivityResult. */
    @Override
    public void jniCall(int action) {
        if (action == ACTION_SAVE_SCAN) {
            new IntentIntegrator(activity).initiateScan();
        }
    }

    /** No payment SDK ships in this build, so every purchase fails and the game is told so. */
    @Override
    public void purchase(int storeIndex) {
        JsUtil.callJs(storeIndex, 0);
    }
}
