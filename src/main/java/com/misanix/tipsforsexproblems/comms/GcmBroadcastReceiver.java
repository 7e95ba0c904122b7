/*
 * Starts the message-handling service for each incoming cloud message and, in the same call, posts
 * a notification that opens AskUsActivity. The received intent is redirected to GcmIntentService
 * and handed off with a wake lock, which that service releases when it is done. The notification
 * is built and shown without waiting for the service's result.
 */
package com.misanix.tipsforsexproblems.comms;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.ui.activities.AskUsActivity;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    public static NotificationManager notificationManager;
    public static int notificationId = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Pointing the received intent at GcmIntentService in this package turns the broadcast
        // into an explicit service start that keeps all of its extras.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, AskUsActivity.class);
        // If AskUsActivity is already on the back stack, the activities above it are closed and
        // the existing instance receives the intent instead of a new one being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
        // replacing its intent instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Ask Without Shame")
                        .setContentText("Your question on Ask without shame has been answered")
                        .setAutoCancel(true);

        mBuilder.setContentIntent(pendingIntent);
        // A fixed notificationId means each new message replaces the earlier notification rather than
        // adding another.
        notificationManager.notify(notificationId,
                mBuilder.build());

    }
}
