package com.lannoria.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lannoria.basic.LoginActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Game;
import testutil.GameEvents;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** FCM starts the service with an Intent. */
    private static void fcm(Intent intent) {
        // create() then startCommand() is the path the system takes to deliver an Intent to a
        // started service, so the service handles it the way FCM's delivery would reach it.
        Robolectric.buildService(ZGFirebaseService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aNewTokenReachesTheGameAndAMessageBuildsANotification() {
        // SCRIPTS is static and outlives earlier tests, so it is cleared before the login callback
        // is looked for in it.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        Game.launch(null, true);
        LannoRiaPlatformJs.login(false, 1);
        // The token is sent only once the login answer has reached the script, so the token event
        // is checked against a logged-in game.
        LocalHttp.await(() -> Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("ZGonLoginBack"));

        fcm(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        // Event 109 arrives asynchronously, so the test waits for it before asserting its value.
        LocalHttp.await(() -> GameEvents.last(109) != null);
        assertEquals("fcm-token-1", GameEvents.last(109));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // a data-only message makes none
        fcm(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234").putExtra("level", "3"));
        // Checked straight after the call with no wait: a message without gcm.notification.* keys
        // must post nothing.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        fcm(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234")
                .putExtra("gcm.notification.body", "Your energy is full"));
        // Index 0 is this message's notification, because the data-only message above posted none.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        // CLEAR_TOP makes the tap return to an existing LoginActivity and close what is above it,
        // rather than stacking another copy.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
