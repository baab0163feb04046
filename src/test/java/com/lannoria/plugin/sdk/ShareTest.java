package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Game;
import testutil.GameEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String LINK = "https://example.com/level/3";
    private JsGameActivity activity;

    @Before
    public void setUp() {
        // Events are collected from the bridge's scripts; clear them, so waiting for event 121
        // cannot pick up an earlier test's.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        activity = Game.launch(null, true).get();
    }

    /** The share result the game was given (event 121). */
    private static JSONObject shared() throws Exception {
        // resultCode 1 means the share produced a result. Its msg is a JSON string whose flag is 1
        // when posted and 2 when cancelled.
        JSONObject event = GameEvents.await(121);
        assertEquals(1, event.getInt("resultCode"));
        return new JSONObject(event.getString("msg"));
    }

    @Test
    public void linkSharedThroughThePickerToFacebookReachesTheGame() throws Exception {
        // No type is given, so the share opens the picker of the configured share types.
        LannoRiaPlatformJs.action(78, "{\"url\":\"" + LINK + "\",\"quote\":\"Beat me\",\"way\":0,\"transaction\":\"t1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        GridView icons = picker.findViewById(com.lannoria.zgsdk.R.id.gv_share);
        // of the configured shares only Facebook has an icon
        assertEquals(1, icons.getAdapter().getCount());
        assertEquals(ShareIcon.SHARE_TO_FACEBOOK, icons.getAdapter().getItem(0));
        // Picks the first icon. The view is null, since only the position matters to the picker.
        icons.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LINK, dialog.intent.getStringExtra("href"));
        assertEquals("Beat me", dialog.intent.getStringExtra("quote"));
        // Facebook answers: posted
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        JSONObject result = shared();
        assertEquals(1, result.getInt("flag"));
        assertEquals("t1", result.getString("transaction"));
        assertFalse(picker.isShowing());
    }

    @Test
    public void systemShareOpensTheChooserWhenTheDeviceHasOne() throws Exception {
        String share = "{\"type\":\"SYSTEM_SHARE\",\"scene\":1,\"url\":\"" + LINK + "\",\"transaction\":\"t2\"}";
        LannoRiaPlatformJs.action(78, share);
        // Without an activity that can handle the chooser, the share is refused with resultCode
        // -1.
        JSONObject refused = GameEvents.await(121);
        assertEquals(-1, refused.getInt("resultCode"));

        // Clear the refusal, so the next await for event 121 sees only the new answer.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        ResolveInfo chooserActivity = new ResolveInfo();
        chooserActivity.activityInfo = new ActivityInfo();
        chooserActivity.activityInfo.packageName = "android";
        chooserActivity.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserActivity);
        LannoRiaPlatformJs.action(78, share);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser is started for a result with request code 10000, so its answer comes back to
        // the share.
        assertEquals(10000, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // No data is returned; RESULT_OK alone counts as posted (flag 1).
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        JSONObject result = shared();
        assertEquals(1, result.getInt("flag"));
        assertEquals("t2", result.getString("transaction"));
    }

    @Test
    public void onlyConfiguredShareTypesAreSupported() throws Exception {
        // The type is matched without regard to case: "fb_share" is the configured FB_SHARE.
        // WX_SHARE is not configured.
        assertEquals("1", LannoRiaPlatformJs.action(165, "{\"type\":\"fb_share\"}"));
        assertEquals("0", LannoRiaPlatformJs.action(165, "{\"type\":\"WX_SHARE\"}"));
        // an unconfigured type is answered as a cancel
        LannoRiaPlatformJs.action(78, "{\"type\":\"WX_SHARE\",\"url\":\"" + LINK + "\",\"transaction\":\"t3\"}");
        JSONObject result = shared();
        assertEquals(2, result.getInt("flag"));
        assertEquals("t3", result.getString("transaction"));
    }
}
