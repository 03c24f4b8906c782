/*
 * Compares an activity class's full name with the name AppUtil.getCurrentActivity reports, to tell
 * whether that activity is on top.
 */
package com.xy.utils;

import android.content.Context;

import com.util.AppUtil;

public class SystemHelper {

    /** True when this activity class is the app's top activity. */
    public static boolean isRunningForegroundToApp(Context context, Class<?> activityClass) {
        return activityClass.getName().equals(AppUtil.getCurrentActivity(context));
    }
}
