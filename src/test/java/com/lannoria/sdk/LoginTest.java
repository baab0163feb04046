package com.lannoria.sdk;

import android.app.AlertDialog;
import android.widget.EditText;

import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.ui.ContainerActivity;
import com.lannoria.sdk.ui.LogoutFragment;
import com.lannoria.zgsdk.ZGSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import testutil.GameScript;
import testutil.LocalHttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void firstLoginIsAQuickLoginAndTheAccountIsRemembered() throws Exception {
        // There is no remembered account yet, so this first login has to go through quickLogin.
        ZenGame game = new ZenGame();
        JSONObject answer = game.loggedIn();

        assertNotNull(game.server.last("v3/wap/user/quickLogin"));
        ZGUserInfo user = ZGSDK.getInstance().getUserInfo();
        assertEquals(answer.getString("userId"), user.getUserId());
        assertEquals(answer.getString("username"), user.getUsername());
        // The remembered pair is the username and then the password from the quickLogin answer.
        assertArrayEquals(new String[]{user.getUsername(), answer.getString("password")},
                AccountHelper.getIntance().getRecentAccountSp());
    }

    @Test
    public void rememberedAccountLogsInAndAWrongPasswordOpensTheAccountScreen() throws Exception {
        ZenGame game = new ZenGame();
        game.loggedIn();
        String[] remembered = AccountHelper.getIntance().getRecentAccountSp();
        // The request log is cleared so that the quickLogin check below sees only the second
        // login.
        game.server.clear();

        JSONObject again = game.loggedIn();
        assertEquals(remembered[0], again.getString("username"));
        // A remembered account logs in through login with the stored password, not through
        // quickLogin.
        assertNull(game.server.last("v3/wap/user/quickLogin"));
        assertEquals(remembered[1], game.server.last("v3/wap/user/login").params.get("password"));

        // the game starts again (nobody logged in yet) and the remembered password is out of date
        AccountHelper.getIntance().setUserInfo(null);
        // Both places that hold the user are cleared, so the SDK sees nobody logged in.
        ZGSDK.getInstance().setUserInfo(null);
        AccountHelper.getIntance().savePasswordSp(remembered[0], "outdated1");
        ZenGame.Result login = game.login();
        // This uses peek, not get, so the intent stays queued for startedScreen to consume.
        LocalHttp.await(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        // A wrong password leaves the callback unanswered and opens the account screen instead.
        assertNull(login.result);
        ContainerActivity screen = game.startedScreen();
        LogoutFragment form = (LogoutFragment) ZenGame.top(screen);
        assertEquals(remembered[0], ((EditText) form.getView().findViewById(R.id.actv_login_account)).getText().toString());
    }

    @Test
    public void realNameIsAskedAfterLoginWhenTheConfigSaysSo() throws Exception {
        // the platform server's init config for the default SDK asks for the real-name check
        GameServer.start().idVerify = 1;
        // idVerify is set on the shared server, so the finally block resets it for later tests.
        try {
            ZenGame game = new ZenGame();
            ZenGame.Result login = game.login();
            LocalHttp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The login stays unanswered until the real-name dialog is filled in.
            assertNull(login.result);
            GameScript.fillInRealName(dialog);
            LocalHttp.await(login::done);

            assertEquals(1, new JSONObject(login.result).getInt("hasRealName"));
            assertEquals(1, ZGSDK.getInstance().getUserInfo().getmHasRealName());
            assertEquals("idVerify", game.server.last("v3/wap/user/upUserInfo").params.get("act"));
            assertFalse(dialog.isShowing());
        } finally {
            GameServer.start().idVerify = 0;
        }
    }
}
