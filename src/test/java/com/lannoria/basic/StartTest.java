package com.lannoria.basic;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.FrameLayout;

import com.lannoria.common.db.DBManager;
import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.gamelib.utils.ProtocolDispatcher;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.task.HttpCollectSP;
import com.lannoria.zgsdk.ZGSDK;
import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.regex.Pattern;

import standin.GameServer;
import testutil.Game;
import testutil.GameScript;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        server.setOnline(true);
        server.clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
    }

    /**
     * Substring match against every script handed to the engine so far. Order is not checked.
     */
    private static boolean told(String script) {
        for (String s : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (s.contains(script)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchStartsTheGameEvenWhenPermissionsAreDenied() {
        // Denying every permission must still start the game and finish the launcher.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(login.get()).getLastRequestedPermission().requestedPermissions[0]);
        Game.answerPermissions(login.get(), false);
        Intent game = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(JsGameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(login.get().isFinishing());

        JsGameActivity activity = Robolectric.buildActivity(JsGameActivity.class, game).setup().get();
        FrameLayout frame = activity.findViewById(R.id.content_frame);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Waits for the start report, subEventId 5003, with an empty bills field.
        LocalHttp.await(() -> server.reports.contains("eventId=5&subEventId=5003&bills="));
    }

    @Test
    public void theLoadingScreenShowsOverTheLandscapeGameAndCloses() {
        ActivityController<JsGameActivity> game = Game.launch(null, true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.get().getRequestedOrientation());
        Dialog loading = GameScript.dialogWith(R.id.imageViewNine);
        loginAndWait();
        // Idling two seconds lets the loading screen's close run after login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
    }

    @Test
    public void withThePrivacySwitchOnTheLauncherAsksForTheAgreementBeforeThePermissions() {
        // The finally block restores the switch so later tests see the default.
        server.privacyPolicy = 1;
        try {
            // the game's start reads the server's switches (not one kept from an earlier test's
            // start); the next launch acts on them
            ZGBaseConfigHelper.getInstance().getSDKSwitch().setRet(0);
            Game.launch(null, true);
            // The launch saves the switch to these preferences. The launcher built next must see
            // it, hence the wait.
            LocalHttp.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ZG_LOGIN_ACTIVITY_DELAYTIME", 0)
                    .getInt("privacyPolicy", 0) == 1);
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            Dialog agreement = GameScript.dialogWith(R.id.zg_upad_orange_btn);
            // No permission is requested while the agreement is showing.
            assertNull(shadowOf(login.get()).getLastRequestedPermission());
            agreement.findViewById(R.id.zg_upad_orange_btn).performClick();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(login.get()).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            server.privacyPolicy = 0;
            ZGBaseConfigHelper.getInstance().getSDKSwitch().setRet(0);
        }
    }

    @Test
    public void firstRunInitialisesThePluginsOnceTheTipsAreAnswered() {
        // Offline, the start reports wait in the report table, where the plugin init's own report (5001) shows.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DBManager reports = DBManager.getInstance(RuntimeEnvironment.getApplication());
        GameSDKJava.sGameBaseInfo.setOpenPermissionDialog(true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The plugin init report 5001 must be absent until the tips and permissions are answered,
        // while 5002 is already stored. A space in the result counts as a stored row.
        assertFalse(reports.queryData(5, 5001).contains(" "));
        assertTrue(reports.queryData(5, 5002).contains(" "));

        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        // The main looper is idled after the tips answer so its handler runs before the
        // permissions are answered.
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Game.answerPermissions(login.get(), true);
        assertTrue(reports.queryData(5, 5001).contains(" "));
        // isFirstTips turns false, so the tips show only on the first run.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Permission_Tips", 0).getBoolean("isFirstTips", true));
        assertEquals(JsGameActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseResumeAndHomeReachTheGame() {
        ActivityController<JsGameActivity> game = Game.launch(null, true);
        LannoRiaPlatformJs.login(false, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each step is checked right after it: pause gives 2005, resume 2004, the home key 2007,
        // then a pause and resume give 2006.
        game.pause();
        assertTrue(told("\"type\":2005"));
        game.resume();
        assertTrue(told("\"type\":2004"));
        // The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey".
        game.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(told("\"type\":2007"));
        game.pause().resume();
        assertTrue(told("\"type\":2006"));
    }

    @Test
    public void unmappedActionAnswersEmpty() {
        Game.launch(null, true);
        // An action id with no mapping must answer an empty string, not null.
        assertEquals("", LannoRiaPlatformJs.action(5, "{}"));
    }

    private static void loginAndWait() {
        LannoRiaPlatformJs.login(false, 1);
        LocalHttp.await(() -> told("ZGonLoginBack"));
    }

    @Test
    public void theGameLogsInThroughTheAccountSdkOrIsToldItFailed() throws Exception {
        Game.launch(null, true);
        loginAndWait();
        // The last script carries the login answer as JSON between "('" and "')". The substring
        // cuts it out.
        String script = Cocos2dxJavascriptJavaBridge.SCRIPTS.get(Cocos2dxJavascriptJavaBridge.SCRIPTS.size() - 1);
        JSONObject back = new JSONObject(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")));
        assertEquals(1, back.getInt("type"));
        assertEquals(ZGSDK.getInstance().getUserInfo().getUserId(), back.getJSONObject("result").getString("userId"));
        assertTrue(server.last("v3/wap/user/quickLogin") != null);
    }

    @Test
    public void theGameIsToldTheLoginFailedWithTheServerDown() {
        Game.launch(null, true);
        // The server goes offline only after the launch, so the launch's own requests succeed and
        // the login's fail.
        server.setOnline(false);
        loginAndWait();
        assertTrue(told("ZGonLoginBack('{\"type\":0"));
    }

    @Test
    public void aFailedRequestIsKeptAndSentToTheServerAtTheNextStart() {
        // Matches the failed pay-config request as HttpCollectSP keeps it, with the 503 status
        // between "#" marks.
        Pattern failed = Pattern.compile("/v3/pay/common/getPayInitConfig[^#$]*#503#");
        Game.launch(null, true);
        server.setOnline(false);
        loginAndWait();
        assertTrue(failed.matcher(HttpCollectSP.get()).find());

        server.setOnline(true);
        // The next start must send the kept failure inside a 2001 report.
        Game.launch(null, true);
        LocalHttp.await(() -> server.reports.stream().anyMatch(report -> report.startsWith("eventId=2&subEventId=2001&bills=")
                && failed.matcher(report).find()));
    }

    @Test
    public void deepLinksReachTheGame() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("365you://invite?from=friend"));
        ActivityController<JsGameActivity> game = Game.launch(link, true);
        // A deep link is held until login, so no 2024 is sent before it.
        assertFalse(told("\"type\":2024"));
        loginAndWait();
        // The link arrives with its slashes JSON-escaped.
        assertTrue(told("{\"type\":2024,\"result\":\"365you:\\\\/\\\\/invite?from=friend\"}"));

        // After login, a new link on the running activity is passed on as soon as the looper runs.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("365you://invite?from=again")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(told("{\"type\":2024,\"result\":\"365you:\\\\/\\\\/invite?from=again\"}"));
    }

    @Test
    public void pushTokenAndPageProtocolReachTheGameAfterLogin() {
        ActivityController<JsGameActivity> game = Game.launch(null, true);
        PlatEX.sendDeviceToken("token-1");
        ProtocolDispatcher.handleProtocol(game.get(), "365you://cg?page=shop");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The token and the page protocol are held until login, then arrive as 109 and 103.
        assertFalse(told("token-1"));
        loginAndWait();
        assertTrue(told("{\"type\":109,\"result\":\"token-1\"}"));
        assertTrue(told("\"type\":103"));
    }
}
