/*
 * Posts a low-importance notification that shows a note's text and opens the given intent when
 * tapped. The caller's id serves as both the PendingIntent request code and the notification id.
 * Reusing an id therefore replaces the earlier notification and its intent extras.
 */
package me.pelmevex.notifynote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NoteNotifier {
    public static final String NOTE_CONTENT = "NOTE_CONTENT";
    private Context context;

    NoteNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(int id, String message, Intent intent) {
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but swaps in this intent's
        // extras, so the newest note text is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel. Creating one whose id already exists does
            // not fail, so doing it on every call is allowed.
            CharSequence channelName = "\u901a\u77e5\u680f\u8bb0\u4e8b";
            NotificationChannel nc = new NotificationChannel("notify_note",
                    channelName, NotificationManager.IMPORTANCE_LOW);
            if (manager != null) {
                manager.createNotificationChannel(nc);
            }
            builder = new Notification.Builder(context, "notify_note")
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_notify_m)
                    .setColor(context.getColor(R.color.teal))
                    .setContentIntent(pendingIntent);
        } else {
            builder = new Notification.Builder(context)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_notify_m)
                    .setColor(0xFF009688)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_LOW);
        }
        Notification notification = builder.setAutoCancel(true).build();
        if (manager != null) {
            // Auto-cancel removes the notification when it is tapped, while FLAG_NO_CLEAR keeps it
            // through a swipe or clear-all.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            manager.notify(id, notification);
        }
    }
}
