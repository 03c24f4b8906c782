/*
 * Every request runs as a task on one background thread, so the config fetch and the records go
 * out one at a time, in the order they were submitted. Failures are logged and never reach the
 * caller. Both kinds of request go through open, which appends a path to the manifest's serverUrl.
 * loadConfig stores the fetched JSON in HttpjsonUtils, and post adds the app header to a record
 * and sends it as a JSON body.
 */
package com.xy.httpreq;

import android.util.Log;

import com.callevex.sdk.Configure;
import com.game.main.CmgameApplication;
import com.hx.game.tsjyxd.mi.BuildConfig;
import com.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the stats/config server that the manifest's serverUrl names, off the main thread and in order.
 */
public class HttpReqUtils {
    private static HttpReqUtils httpReqUtils;
    /**
     * A single worker thread, so a slow request delays every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized HttpReqUtils getInstance() {
        if (httpReqUtils == null) {
            httpReqUtils = new HttpReqUtils();
        }
        return httpReqUtils;
    }

    private HttpURLConnection open(String path) throws Exception {
        String server = Configure.getMetaByKey(CmgameApplication.mContext, "serverUrl");
        // Plain concatenation, so serverUrl must end with its separator; a missing serverUrl
        // becomes the text null and the URL fails.
        return (HttpURLConnection) new URL(server + path).openConnection();
    }

    /** Fetches the remote config and hands it to HttpjsonUtils. */
    public void loadConfig() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open("config");
                    // A failed fetch or invalid JSON never reaches setJson, so whatever config was
                    // held before stays.
                    HttpjsonUtils.getInstance().setJson(new JSONObject(AppUtil.read(connection.getInputStream())));
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("HttpReqUtils", "config: " + e);
                }
            }
        });
    }

    /**
     * Rebuilt on every call from BuildConfig and the manifest channel, and returned as text that
     * post parses back.
     */
    public String getHeader() {
        JSONObject header = new JSONObject();
        try {
            header.put("package", BuildConfig.APPLICATION_ID)
                    .put("version", BuildConfig.VERSION_NAME)
                    .put("channel", Configure.getChannel(CmgameApplication.mContext));
        } catch (JSONException e) {
        }
        return header.toString();
    }

    /** Posts one record with the header's fields. */
    public void post(final JSONObject record) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The header is added on the worker thread, so the caller must not change the
                    // record after calling post.
                    record.put("header", new JSONObject(getHeader()));
                    HttpURLConnection connection = open("record");
                    // setDoOutput makes HttpURLConnection send the request as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(record.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the response code completes the request; the code itself is ignored.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("HttpReqUtils", "record: " + e);
                }
            }
        });
    }
}
