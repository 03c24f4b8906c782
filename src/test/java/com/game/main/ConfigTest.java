/*
 * Checks the config path from server to script. Configure reads the served config directly,
 * launching MainActivity writes switches from it into the shared preferences, and JsUtil reads
 * those preferences back for the game script. Tests that read the preferences first await
 * isOpenVideo before reading the other keys. The offline test shows that only fixed values are
 * written when there is no config.
 */
package com.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.callevex.sdk.Configure;
import com.util.JniCall;
import com.util.JsUtil;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** The remote config, the switches written from it on start, and the script's reads of them. */
public class ConfigTest extends AppTest {

    @Test
    public void configComesFromTheServer() {
        // getInt gives -1 and getConfigParams an empty string for keys such as rInterval that have
        // no value here.
        assertEquals(45, Configure.getInt(context(), "resumeTime"));
        assertEquals(-1, Configure.getInt(context(), "rInterval"));
        assertEquals(-1, Configure.getInt(context(), "showpkg_rate"));
        assertEquals("123456", Configure.getConfigParams(context(), "serviceQQ"));
        assertEquals("", Configure.getConfigParams(context(), "rInterval"));
        assertTrue(Configure.isOpen(context(), "ad_resume"));
        assertTrue(Configure.isOpen(context(), "freegold_visible"));
        assertFalse(Configure.isOpen(context(), "isOpenPay"));
        // getIdModel gives per-channel ids; a channel without ids gives empty strings, not null.
        assertEquals(Arrays.asList("native-a", "native-b", "native-c"), Configure.getIdModel("xiaomi").getNativeidList());
        assertEquals("spot-1", Configure.getIdModel("xiaomi").getSpoid());
        assertEquals("", Configure.getIdModel("huawei").getSpoid());
    }

    @Test
    public void startWritesTheSwitches() {
        launch();
        SharedPreferences share = JniCall.getShare(context());
        // await polls in real time rather than looper time until the key is written.
        await(() -> share.contains("isOpenVideo"));
        assertTrue(share.getBoolean("key_exchange_visible", false));
        assertTrue(share.getBoolean("key_freegold_visible", false));
        // key_rate_interval is 3 and showpkg_rate 2 here, although Configure.getInt reported -1
        // for rInterval and showpkg_rate, so the stored values don't come from those keys alone.
        assertEquals(3, share.getInt("key_rate_interval", 0));
        assertEquals(2, share.getInt("showpkg_rate", 0));
        assertEquals(12, share.getInt("isAgeApp", 0));
        assertEquals(5, share.getInt("key_exit_times", 0));
        assertEquals("123456", share.getString("key_service_qq", ""));
        // The default is true here, so the assertion proves that false was stored, not that the
        // key is missing.
        assertFalse(share.getBoolean("is_resu3_visible", true));
        assertTrue(share.getBoolean("isOpenVideo", false));
    }

    @Test
    public void withoutANetworkOnlyTheTableIsWritten() {
        networkOff();
        // Clears the fetched config so that start sees no server values.
        HttpjsonUtils.getInstance().setJson(new JSONObject());
        launch();
        SharedPreferences share = JniCall.getShare(context());
        // Without a config the fixed values 16 and "none" are written, and the config-driven
        // switches are not.
        assertEquals(16, share.getInt("isAgeApp", 0));
        assertEquals("none", share.getString("key_service_qq", ""));
        assertFalse(share.contains("key_exchange_visible"));
    }

    @Test
    public void scriptReadsTheSwitches() throws Exception {
        launch();
        await(() -> JniCall.getShare(context()).contains("isOpenVideo"));
        // getValue2 maps switches to 1 or 0 and passes int keys through, so key_exit_times gives
        // 5; the string key_service_qq gives 0.
        assertEquals(Arrays.asList(1, 1, 0, 1, 0, 1, 5, 0), Arrays.asList(JsUtil.getValue2("show_DuiHuan"),
                JsUtil.getValue2("show_free"), JsUtil.getValue2("isOpenPay"), JsUtil.getValue2("isOpenVideo"),
                JsUtil.getValue2("show_about"), JsUtil.getValue2("isLog"), JsUtil.getValue2("key_exit_times"),
                JsUtil.getValue2("key_service_qq")));
        assertEquals(3, JsUtil.getIngterValue("key_rate_interval"));
        assertTrue(JsUtil.getBooleanValue("key_exchange_visible"));
        assertEquals("123456", JsUtil.getStringValue("key_service_qq"));
        // channel comes from the app's own data, and openId and unknown keys give an empty string
        // rather than null.
        assertEquals("xiaomi", JsUtil.getStringValue("channel"));
        assertEquals("", JsUtil.getStringValue("openId"));
        assertEquals("", JsUtil.getStringValue("unknown"));
        JsUtil.setStatusInfo("{\"music\":1}");
        JsUtil.updateStatusInfo("{\"music\":0}");
        assertEquals("{\"music\":0}", JsUtil.getStatusInfo());
        // The header holds package, version and channel, and the same header is sent with the
        // events below.
        JSONObject header = new JSONObject(JsUtil.getHeader());
        assertEquals("com.hx.game.tsjyxd.mi", header.getString("package"));
        assertEquals("1.0.1", header.getString("version"));
        assertEquals("xiaomi", header.getString("channel"));
    }

    @Test
    public void scriptEventsReachTheServer() {
        launch();
        JsUtil.gameEvent("level_up");
        awaitRecord("{\"event\":\"level_up\",\"header\":{\"package\":\"com.hx.game.tsjyxd.mi\"");
        // Reading isbn also reports an event to the server.
        JsUtil.getStringValue("isbn");
        awaitRecord("{\"event\":\"gameactivity:isbn\"");
    }
}
