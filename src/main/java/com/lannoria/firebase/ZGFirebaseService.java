/*
 * Receives Firebase Cloud Messaging callbacks. Refreshed tokens are forwarded to the game layer
 * through the firebase ThirdPartySdk singleton. Messages with a notification payload become a
 * system notification that opens the login activity, and data payloads are only logged. The
 * notification channel id comes from the game's channel info, and on Android O and later the
 * channel is created before posting.
 */
package com.lannoria.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lannoria.gamelib.GameSDKJava;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ResUtils;

public class ZGFirebaseService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        ZGLog.d("FireBase", "refresh token: " + token);
        // This does not need init to have run, because senDeviceToken only makes the reflective
        // call.
        ThirdPartySdk.getInstance().senDeviceToken(token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        ZGLog.d("FireBase","From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            ZGLog.d("FireBase", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            ZGLog.d("FireBase", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage, remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotification(RemoteMessage remoteMessage, String messageBody) {

        Class<?> LoginActivityClass = null;

        try {

            // Looked up by name; if the class is absent, the stack trace is printed and no
            // notification is posted.
            LoginActivityClass = Class.forName("com.lannoria.basic.LoginActivity");


        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        }

        if (null == LoginActivityClass) return;

        Intent intent = new Intent(this, LoginActivityClass);
        // CLEAR_TOP closes any activities above an existing login activity instead of stacking a
        // new one, and FLAG_ONE_SHOT lets the pending intent fire only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The builder and the channel created below share this id, and on Android O and later a
        // notification shows only if its channel exists.
        String channelId = GameSDKJava.sGameBaseInfo.getChannel();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(ResUtils.getDrawableId(this, "ic_launcher"))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Runs for every message; for an id that already exists, the system keeps the existing
            // channel rather than adding another.
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
