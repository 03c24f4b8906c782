/*
 * Writes debug messages to logcat under the one tag the ad code shares.
 */
package com.callevex.video.common;

import android.util.Log;

public class LogUtils {

    public static void log(String message) {
        Log.d("callevex", message);
    }
}
