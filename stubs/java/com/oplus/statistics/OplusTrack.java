// Stand-in for the device's statistics service: it records the events it is given in memory and
// reports success; nothing leaves the machine.
package com.oplus.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusTrack {

    public static final List<Map<String, String>> EVENTS = new ArrayList<>();

    public static void init(Context context) {
    }

    public static boolean onCommon(Context context, String appId, String eventName, String logTag,
                                   Map<String, String> data) {
        Map<String, String> event = new HashMap<>(data);
        event.put("appId", appId);
        event.put("eventName", eventName);
        event.put("logTag", logTag);
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        return true;
    }
}
