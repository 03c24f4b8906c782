/*
 * Static access to two sources of settings: the manifest's application meta-data, read through the
 * package manager, and the remote config that HttpReqUtils.loadConfig stores in HttpjsonUtils. It
 * also holds the current activity, which CmgameApplication's lifecycle callbacks set. The remote
 * getters ignore their context and read whatever config is held at the moment of the call.
 */
package com.callevex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.xy.httpreq.HttpjsonUtils;

/**
 * The manifest's meta-data and the remote config that HttpjsonUtils holds.
 */
public class Configure {
    /** The activity created or resumed last, recorded by CmgameApplication. */
    public static Activity act;

    /** The raw meta-data value (an Integer for a number), or null when absent. */
    public static Object getMetaByKeyO(Context context, String key) {
        try {
            // Any failure gives null, including a missing meta-data bundle, whose null metaData
            // makes get throw.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaByKey(Context context, String key) {
        Object value = getMetaByKeyO(context, key);
        // Numbers come back as text: an Integer 7 becomes "7".
        return value == null ? null : value.toString();
    }

    public static String getChannel(Context context) {
        return getMetaByKey(context, "channel");
    }

    /** The remote value as text, "" when absent. */
    public static String getConfigParams(Context context, String key) {
        return HttpjsonUtils.getInstance().getJson().optString(key, "");
    }

    /** The remote value as a number, -1 when absent or not a number. */
    public static int getInt(Context context, String key) {
        return HttpjsonUtils.getInstance().getJson().optInt(key, -1);
    }

    public static boolean isOpen(Context context, String key) {
        return HttpjsonUtils.getInstance().getBoolean(key);
    }

    /** The ad ids of one platform, kept in the remote config under its name. */
    public static IdModel getIdModel(String platform) {
        // A missing platform key gives null, which IdModel turns into an empty object, so every id
        // then reads as "".
        return new IdModel(HttpjsonUtils.getInstance().getJson().optJSONObject(platform));
    }
}
