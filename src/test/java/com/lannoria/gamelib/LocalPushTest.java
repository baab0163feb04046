package com.lannoria.gamelib;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.basic.LoginActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local pushes the game sets through the bridge, followed from the alarm to the notification, the
 * tap and the cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * One push with id 7, due 60000 ms after it is set. The protocol is what a tap hands back to
     * the game, and the title and description fill the notification.
     */
    private static final String PUSH = "{\"push_time\":[{\"id\":7,\"time\":60000}],\"protocol\":\"365you://cg?page=bag\","
            + "\"content\":{\"push_title\":\"Energy full\",\"push_descr\":\"Come back\"}}";
    private ActivityController<JsGameActivity> game;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Server records and the bridge's script log are cleared, so counts below see only this
        // test's calls.
        GameServer.start().clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        game = Robolectric.buildActivity(JsGameActivity.class).setup();
        alarms = shadowOf(game.get().getSystemService(AlarmManager.class));
    }

    @Test
    public void pushFiresItsAlarmShowsTheNotificationAndCancelRemovesTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager holds no icon until it is given the app's own
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(app.getApplicationInfo().icon));
        // Taken before the action, so an alarm set for 60000 ms later is due at or after now +
        // 60000.
        long now = System.currentTimeMillis();
        LannoRiaPlatformJs.action(JNIDefine.ON_GAME_PUSH, PUSH);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 60000);

        // Sending the alarm's PendingIntent stands for the alarm going off. Idling the main looper
        // runs the work it posts before the notification is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification uses a custom RemoteViews, so the title is read from the inflated
        // layout.
        View view = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("Energy full", ((TextView) view.findViewById(com.lannoria.gamelib.R.id.tv_push_title)).getText().toString());

        // a tap opens the game, which hands the protocol to the logged-in game (3 s later, without the push mark)
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        PlatEX.onNewLoginBack(1, "{}");
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The tapped protocol reaches the game exactly once, as event 103.
        assertEquals(1, WebActionsTest.events(103));
        String scripts = Cocos2dxJavascriptJavaBridge.SCRIPTS.toString();
        // The protocol closes the payload with no mark after it.
        assertTrue(scripts.contains("cg?page=bag\"}") && !scripts.contains("protocol_source"));

        // A cancel names only the ids, and id 7 matches the alarm set above.
        LannoRiaPlatformJs.action(JNIDefine.ON_GAME_CANCEL_PUSH, "{\"push_time\":[{\"id\":7}]}");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aPushWithoutTimesOrNotJsonSetsNoAlarm() {
        // A push without push_time, or one that is not JSON, answers "" and sets no alarm.
        assertEquals("", LannoRiaPlatformJs.action(JNIDefine.ON_GAME_PUSH, "{\"protocol\":\"365you://cg?page=bag\"}"));
        assertEquals("", LannoRiaPlatformJs.action(JNIDefine.ON_GAME_PUSH, "push at noon"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
