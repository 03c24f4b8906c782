/*
 * Singleton that turns numeric event codes into stats records of the form event:<code>;
 * GAMEMAIN_ONCREATE_CODE sends event:1001.
 */
package com.util;

import com.xy.httpreq.AdReqUtils;

public class EventLog {
    public static final int GAMEMAIN_ONCREATE_CODE = 1001;
    private static EventLog eventLog;

    public static synchronized EventLog getInstance() {
        if (eventLog == null) {
            eventLog = new EventLog();
        }
        return eventLog;
    }

    public void onEvent(int code) {
        AdReqUtils.getInstance().setEventsOther("event:" + code);
    }
}
