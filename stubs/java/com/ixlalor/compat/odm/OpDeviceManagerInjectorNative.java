// Stand-in for the device's data service: it keeps what it is given in memory; nothing leaves the
// machine.
package com.ixlalor.compat.odm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OpDeviceManagerInjectorNative {

    public static final Map<String, Map<String, String>> PRESERVED = new HashMap<>();

    public static void preserveAppData(Context context, String keyName, Map<String, String> keyValue,
                                       Map<String, String> extraData) {
        synchronized (PRESERVED) {
            PRESERVED.put(keyName, new HashMap<>(keyValue));
        }
    }
}
