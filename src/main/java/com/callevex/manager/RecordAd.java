/*
 * Sends Umeng game-analytics events without keeping any state. record sends an event named after
 * the type, with the action's name as its one value. setUmEventObject copies the members of a JSON
 * object into the event's values.
 */
package com.callevex.manager;

import android.content.Context;
import android.util.Log;

import com.game.main.CmgameApplication;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Umeng events of the ads and of the game.
 */
public class RecordAd {

    public enum Type {
        BannerTemplate
    }

    public enum Action {
        req, fail, show, click
    }

    /**
     * Example: record(ctx, BannerTemplate, show) sends event BannerTemplate with {action: show}.
     */
    public static void record(Context context, Type type, Action action) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action.name());
        UMGameAgent.onEventObject(context, type.name(), map);
    }

    /** json is one object whose members become the event's values. */
    public static void setUmEventObject(String eventId, String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Malformed json sends nothing; only the error is logged, tagged with the event id.
            Log.e("RecordAd", eventId + ": " + e.getMessage());
            return;
        }
        // Uses the context CmgameApplication stores, so CmgameApplication.onCreate must have run
        // first.
        UMGameAgent.onEventObject(CmgameApplication.mContext, eventId, map);
    }
}
