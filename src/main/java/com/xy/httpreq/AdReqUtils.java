/*
 * Singleton that builds stats records as JSON and hands them to HttpReqUtils.post, which queues
 * and sends them off the main thread. Ad records carry type, action, location, source, id and an
 * optional weight and currency. Other events carry a single event string.
 */
package com.xy.httpreq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports ad steps and game events to the stats server, one record each.
 */
public class AdReqUtils {
    private static AdReqUtils adReqUtils;

    public static synchronized AdReqUtils getInstance() {
        if (adReqUtils == null) {
            adReqUtils = new AdReqUtils();
        }
        return adReqUtils;
    }

    public void setRecord(AdType type, AdType action, AdType location, String source, String adId) {
        setRecord(type, action, location, source, adId, null, null);
    }

    /** A null value is left out of the record. */
    public void setRecord(AdType type, AdType action, AdType location, String source, String adId,
                          String weight, String currency) {
        try {
            // Enum values are written by name when serialised, so AdType.show is sent as "show".
            HttpReqUtils.getInstance().post(new JSONObject().put("type", type).put("action", action)
                    .put("location", location).put("source", source).put("adId", adId)
                    .put("weight", weight).put("currency", currency));
        } catch (JSONException e) {
        }
    }

    public void setEventsOther(String event) {
        try {
            HttpReqUtils.getInstance().post(new JSONObject().put("event", event));
        } catch (JSONException e) {
        }
    }

    public void setEventsOther(Action action, Action value) {
        // (gameactivity, isbn) sends gameactivity:isbn.
        setEventsOther(action + ":" + value);
    }
}
