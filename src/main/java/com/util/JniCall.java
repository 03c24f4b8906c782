/*
 * Contract between the bridge and the activity: JniUtil forwards game actions and purchases to one
 * implementation. A static helper opens the shared preferences file.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the game asks of the platform, handed on by JniUtil.
 */
public interface JniCall {
    /**
     * The action code for which JniSdkImpl starts a barcode scan.
     */
    int ACTION_SAVE_SCAN = 8;

    /** The one preferences file for switches and bridge values. */
    static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("game_share", Context.MODE_PRIVATE);
    }

    void jniCall(int action);

    void purchase(int storeIndex);
}
