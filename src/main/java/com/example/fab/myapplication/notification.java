/*
 * Posts a system notification that opens the given activity when tapped, then vibrates and clears
 * itself after the tap. Its id comes from the shared counter MainActivityPage.NOTIFICATION_ID,
 * which goes up after each post, so later notifications do not replace earlier ones. Failures are
 * logged and leave the counter unchanged.
 */
package com.example.fab.myapplication;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class notification {

    Context context;
    public notification(Context con) {
        context = con;
    }

    String cl="notification";
    public int go(Class<?> activity,String ticker,String message) {
        try {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(ticker)
                            .setContentText(message);
            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(context,activity);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(pendingIntent);
            // Gets an instance of the NotificationManager service
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotificationManager.notify(MainActivityPage.NOTIFICATION_ID, mBuilder.build());
            MainActivityPage.NOTIFICATION_ID++;
        } catch (Exception e) {Log.e(cl,""+e);}
    // Returns the counter after the increment, i.e. the id the next notification will get, not the
    // one just posted.
    return MainActivityPage.NOTIFICATION_ID;
    }
}
