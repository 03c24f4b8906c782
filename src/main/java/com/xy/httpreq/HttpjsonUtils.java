/*
 * Keeps one process-wide JSON config in a lazily created singleton and reads it by key with
 * lenient lookups, so a missing key gives an empty string or null rather than an exception.
 */
package com.xy.httpreq;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the remote config that HttpReqUtils fetched; empty until then.
 */
public class HttpjsonUtils {
    private static HttpjsonUtils httpjsonUtils;
    private JSONObject json = new JSONObject();

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized HttpjsonUtils getInstance() {
        if (httpjsonUtils == null) {
            httpjsonUtils = new HttpjsonUtils();
        }
        return httpjsonUtils;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /** A switch is on when its value is true or 1. */
    public boolean getBoolean(String key) {
        // optString turns a missing key into an empty string and a number 1 into "1", so numeric
        // and text flags both work and an absent switch reads as off.
        String value = json.optString(key);
        return "true".equals(value) || "1".equals(value);
    }

    /** The "play" array of H5 games, null when the config has none. */
    public JSONArray getDataPlay() {
        return json.optJSONArray("play");
    }
}
