/*
 * Broadcast receiver whose onReceive takes no action, so any broadcast delivered to it is dropped.
 */
package com.ixlalor.opsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataPullerWakeReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = ReminderReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
