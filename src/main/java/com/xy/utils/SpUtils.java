/*
 * Wraps the preferences that JniCall.getShare returns with one typed writer and two readers, and
 * fetches them again on every call.
 */
package com.xy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.JniCall;

/**
 * Reads and writes the values of the one preferences file that JniCall.getShare opens.
 */
public class SpUtils {

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = JniCall.getShare(context).edit();
        // Only Integer and Boolean keep their type; any other value, Long included, is stored as
        // its String.valueOf text, so a null value is saved as "null".
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        // commit writes before it returns, so a read made right after put sees the value.
        editor.commit();
    }

    public static String getStr(Context context, String key) {
        return JniCall.getShare(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return JniCall.getShare(context).getBoolean(key, false);
    }
}
