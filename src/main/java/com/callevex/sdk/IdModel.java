/*
 * Read-only view of one platform's ad ids, held in a JSON object. Single ids are read as strings,
 * and nativeid is read as a list.
 */
package com.callevex.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One platform's ad ids from the remote config; an id the config lacks is "".
 */
public class IdModel {
    private final JSONObject ids;

    public IdModel(JSONObject ids) {
        // A null object is replaced by an empty one, so the getters never work on null.
        this.ids = ids == null ? new JSONObject() : ids;
    }

    public List<String> getNativeidList() {
        List<String> list = new ArrayList<>();
        JSONArray array = ids.optJSONArray("nativeid");
        // A missing nativeid array gives an empty list; ["a","b"] gives [a, b].
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getSpoid() {
        return ids.optString("spoid");
    }

    public String getSpoidvideo() {
        return ids.optString("spoidvideo");
    }

    public String getTemplateBannerid() {
        return ids.optString("templateBannerid");
    }

    public String getVideoid() {
        return ids.optString("videoid");
    }
}
