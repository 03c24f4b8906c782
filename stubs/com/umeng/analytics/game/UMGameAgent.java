// Stand-in for Umeng's game analytics, which no registry serves: prints each call.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {

    public static void onResume(Context context) {
        Log.i("UMGameAgent", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("UMGameAgent", "onPause " + context.getClass().getName());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("UMGameAgent", "onEventObject " + eventId + " " + map);
    }
}
