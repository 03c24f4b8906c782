/*
 * Builds a list of H5 links from the play data that HttpjsonUtils returns, and picks one of them
 * at random.
 */
package com.callevex.manager.h5;

import com.xy.httpreq.HttpjsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5Utils {

    private static H5Utils h5Utils;

    public static synchronized H5Utils getInstance() {
        if (h5Utils == null) {
            h5Utils = new H5Utils();
        }
        return h5Utils;
    }

    public List<String> getList() {
        List<String> h5list = new ArrayList<>();


        // Each array entry must be an object holding a jumpData object with a link. The first
        // entry that throws ends the loop, and the links gathered before it are still returned.
        try {
            JSONArray array = HttpjsonUtils.getInstance().getDataPlay();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                jsonObject = jsonObject.getJSONObject("jumpData");
                if (jsonObject != null) {
                    String path = jsonObject.getString("link");
                    h5list.add(path);
                }
            }
        } catch (Exception e) {
        }

        return h5list;
    }

    /**
     * Rebuilds the list on every call. It returns an empty string when no link was found, and
     * otherwise one chosen uniformly, e.g. an index from 0 to 2 for three links.
     */
    public String getPath() {
        String path = "";
        List<String> h5list = getList();
        if (h5list != null && h5list.size() > 0) {
            Random random = new Random();
            int p = random.nextInt(h5list.size());
            path = h5list.get(p);
        }

        return path;
    }
}
