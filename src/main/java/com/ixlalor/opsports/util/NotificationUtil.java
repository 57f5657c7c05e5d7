/*
 * Creates the app's notification channel and posts match reminder notifications whose tap opens
 * the sports card. On Android 8.0 and later the channel must exist before showMatchReminder posts
 * on CHANNEL_ID. The tap target is the shelf app's activity when it resolves, and otherwise a
 * broadcast to the launcher.
 */
package com.ixlalor.opsports.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.SportCardProvider;

public class NotificationUtil {
    private static final String LOG_TAG = NotificationUtil.class.getSimpleName();
    /**
     * The same id is used to create the channel and to build each notification, so both must stay
     * equal.
     */
    public static final String CHANNEL_ID = "OPSports";

    public static final int MATCH_REMINDER_NOTIFY_ID = 1;

    public static void createChannel(Context context, NotificationManager notificationManagerCompat) {

        // A null manager is replaced with the system service, so callers may pass null.
        if (notificationManagerCompat == null) {
            notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Channels exist only from API 26; older versions skip this, and a repeat call with the
        // same id does not create a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = context.getResources().getString(R.string.sports);
            // High importance allows heads-up display; once the channel exists, the app cannot
            // change this value.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            mChannel.setDescription(channelName.toString());
            notificationManagerCompat.createNotificationChannel(mChannel);
        }
    }

    public static void showMatchReminder(Context context, String title, long matchId) {
        LogUtil.d(LOG_TAG, "showMatchReminder - " + title);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.reminder_notification);
        remoteViews.setTextViewText(R.id.tvTitle, title);

        // Setting the package restricts the view action to that one app before resolution is
        // checked.
        Intent shelfIntent = new Intent("com.ixlalor.opshelf.ACTION_VIEW").setPackage("com.ixlalor.opshelf");
        String intentPackage = context.getPackageName();
        String intentClass = SportCardProvider.class.getName();

        PendingIntent pendingIntent;

        // Prefers the shelf app's activity if it resolves. Otherwise it broadcasts to the launcher to
        // open its quick page and scroll to this card. Both paths carry the same package, class,
        // token and key.
        if (shelfIntent.resolveActivity(context.getPackageManager()) != null) {

            // NEW_TASK is required when starting from a notification; CLEAR_TASK also clears any
            // activities already in the target task.
            shelfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shelfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shelfIntent.putExtra("package", intentPackage);
            shelfIntent.putExtra("class", intentClass);
            shelfIntent.putExtra("channelToken", context.getString(R.string.shelf_card_token));
            shelfIntent.putExtra("api_key", context.getString(R.string.shelf_api_key));
            // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one
            // PendingIntent, whose extras are refreshed on each call.
            pendingIntent = PendingIntent.getActivity(context, 0, shelfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent openQuickPageAndScrollToComponentIntent = new Intent("net.ixlalor.launcher.action.OPEN_QUICK_PAGE_AND_SCROLL_TO_COMPONENT");
            openQuickPageAndScrollToComponentIntent.setClassName("net.ixlalor.launcher", "net.ixlalor.launcher.quickpage.QuickPageBroadcastReceiver");

            openQuickPageAndScrollToComponentIntent.putExtra("package", intentPackage);
            openQuickPageAndScrollToComponentIntent.putExtra("class", intentClass);
            openQuickPageAndScrollToComponentIntent.putExtra("channelToken", context.getString(R.string.shelf_card_token));
            openQuickPageAndScrollToComponentIntent.putExtra("api_key", context.getString(R.string.shelf_api_key));
            // The explicit class name sends the broadcast directly to the launcher's receiver and
            // to no other app.
            pendingIntent = PendingIntent.getBroadcast(context, 0, openQuickPageAndScrollToComponentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Auto-cancel removes the notification on tap. DEFAULT_ALL adds the default sound,
        // vibration and lights, and high priority covers versions without channels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_cricket_notification)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.reminder_notification_description))
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The id is the hash of the match id's decimal text, so each match gets its own
        // notification and a repeat reminder replaces it; for example, match 7 hashes "7" to 55.
        int notificationId = String.valueOf(matchId).hashCode();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
