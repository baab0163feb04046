package com.lannoria.gamelib;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.ui.ContainerActivity;
import com.lannoria.zgsdk.ZGSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.GameScript;
import testutil.LocalHttp;

import static com.lannoria.platform.LannoRiaPlatformJs.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login and account actions, as the game's script calls them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class LoginActionsTest {

    /** The account screen that the game's activity was asked to open, started as Android would. */
    private static ContainerActivity accountScreen(GameSession game) {
        // Started intents are popped in order, and any activity started before the account screen
        // is skipped. With no account screen the loop ends in a NullPointerException.
        Intent intent;
        do {
            intent = shadowOf(game.activity).getNextStartedActivity();
        } while (!ContainerActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Robolectric does not start activities from intents, so the screen is built with the
        // intent the game sent.
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private static void click(ContainerActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Work posted by the click runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newLoginLogsInAndComesBackAsZGonLoginBack() throws Exception {
        GameSession game = new GameSession(false);
        // A guest login goes through quickLogin and answers type 1 with the SDK user's id.
        action(88, "{\"loginstyle\":\"GUEST_LOGIN\"}");
        // The login goes over HTTP away from the test thread, so the count is polled.
        LocalHttp.await(() -> GameSession.loginBacks().size() == 1);

        JSONObject back = GameSession.loginBacks().get(0);
        assertEquals(1, back.getInt("type"));
        assertEquals(ZGSDK.getInstance().getUserInfo().getUserId(), back.getJSONObject("result").getString("userId"));
        assertNotNull(game.server.last("v3/wap/user/quickLogin"));
    }

    @Test
    public void switchAccountComesBackAsZGonLoginBackAndACancelAsState3() throws Exception {
        // A logged-in session already holds one login back at index 0, so the switch is index 1
        // and the cancel index 2.
        GameSession game = new GameSession(true);
        // Index 0 is the account name and index 1 its password, as the fields below take them.
        String[] account = AccountHelper.getIntance().getRecentAccountSp();

        action(89, "");
        ContainerActivity screen = accountScreen(game);
        // Logging out first shows the login fields.
        click(screen, com.lannoria.sdk.R.id.btn_logout);
        ((EditText) screen.findViewById(com.lannoria.sdk.R.id.actv_login_account)).setText(account[0]);
        ((EditText) screen.findViewById(com.lannoria.sdk.R.id.et_login_password)).setText(account[1]);
        click(screen, com.lannoria.sdk.R.id.btn_login);
        LocalHttp.await(() -> GameSession.loginBacks().size() == 2);
        JSONObject switched = GameSession.loginBacks().get(1);
        assertEquals(1, switched.getInt("type"));
        assertEquals(account[0], switched.getJSONObject("result").getString("username"));

        action(89, "");
        click(accountScreen(game), com.lannoria.sdk.R.id.iv_cancel);
        // A cancel answers type 3 at once, without waiting.
        assertEquals(3, GameSession.loginBacks().get(2).getInt("type"));
    }

    @Test
    public void logoutForgetsTheUserAndTheNextLoginLogsTheAccountInAgain() throws Exception {
        GameSession game = new GameSession(true);
        String username = GameSession.loginBacks().get(0).getJSONObject("result").getString("username");

        // Action 112 logs out, and the SDK holds no user afterwards.
        action(112, "");
        assertNull(ZGSDK.getInstance().getUserInfo());
        // Only the next login's requests are checked from here on.
        game.server.clear();
        com.lannoria.platform.LannoRiaPlatformJs.login(false, 1);
        LocalHttp.await(() -> GameSession.loginBacks().size() == 2);
        assertEquals(username, GameSession.loginBacks().get(1).getJSONObject("result").getString("username"));
        assertNotNull(game.server.last("v3/wap/user/login"));
        // The remembered account logs in with its password, not as a guest.
        assertNull(game.server.last("v3/wap/user/quickLogin"));
    }

    @Test
    public void bindNeedsAnSdkNameAndTheBindStateIsTheDefaultSdks() throws Exception {
        GameSession game = new GameSession(true);
        // A bind with no sdk name only shows the bind-fail toast.
        action(140, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.activity.getString(com.lannoria.zgsdk.R.string.cysdk_bind_userid_fail), ShadowToast.getTextOfLatestToast());

        // Action 141 answers the bind state directly and also sends the same JSON to the game as
        // event 148.
        JSONObject state = new JSONObject(action(141, "{}"));
        assertEquals(0, state.getInt("ret"));
        assertEquals("ZEN_GAME", state.getString("sdkName"));
        assertEquals(state.toString(), GameSession.events(148).get(0).toString());
    }

    @Test
    public void realNameDialogAnswersWithEvent142() throws Exception {
        GameSession game = new GameSession(true);
        action(125, "");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject noNeed = GameSession.events(142).get(0);
        assertEquals(-1, noNeed.getInt("resultCode"));
        assertEquals(game.activity.getString(com.lannoria.sdk.R.string.cysdk_has_shiming_or_no_need_shiming), noNeed.getString("msg"));

        // the platform server's init config asks for the real-name check: the next start's login
        // waits for the dialog, which the player skips
        game.server.idVerify = 1;
        try {
            // The new session starts with a fresh event log, so the 142 counted below is the
            // commit's answer.
            new GameSession(false);
            com.lannoria.platform.LannoRiaPlatformJs.login(false, 1);
            Dialog skipped = GameScript.dialogWith(com.lannoria.zgsdk.R.id.tv_real_name_skip);
            // The login waits while the real-name dialog is open.
            assertEquals(0, GameSession.loginBacks().size());
            skipped.findViewById(com.lannoria.zgsdk.R.id.tv_real_name_skip).performClick();
            LocalHttp.await(() -> GameSession.loginBacks().size() == 1);

            action(125, "");
            GameScript.fillInRealName(GameScript.dialogWith(com.lannoria.zgsdk.R.id.tv_real_name_commit));
            LocalHttp.await(() -> GameSession.events(142).size() == 1);
            assertEquals(1, GameSession.events(142).get(0).getInt("resultCode"));
            assertEquals(1, ZGSDK.getInstance().getUserInfo().getmHasRealName());
        } finally {
            // Reset in finally so later sessions don't ask for the real-name check.
            game.server.idVerify = 0;
        }
    }

    @Test
    public void versionFromTheUpdateCheckGoesWithTheNextRequests() {
        GameSession game = new GameSession(true);
        // The version given by action 75 is sent as gameVersion with the requests that follow.
        action(75, "100245");
        shadowOf(Looper.getMainLooper()).idle();
        game.server.clear();
        // Any report will do here, as the one request whose params are checked.
        action(41, "a|1");
        LocalHttp.await(() -> game.server.last("v3/report/clientReport") != null);
        assertEquals("100245", game.server.last("v3/report/clientReport").params.get("gameVersion"));
    }
}
