package com.lannoria.sdk;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannoria.sdk.account.AccountHelper;
import com.lannoria.sdk.ui.BindPhoneFragment;
import com.lannoria.sdk.ui.ContainerActivity;
import com.lannoria.sdk.ui.LoginFragment;
import com.lannoria.sdk.ui.LogoutFragment;
import com.lannoria.sdk.ui.ModifyAccountFragment;
import com.lannoria.sdk.ui.ModifyPasswordFragment;
import com.lannoria.sdk.ui.ResetPasswordFragment;
import com.lannoria.sdk.web.IZenRequestCallback;
import com.lannoria.sdk.web.ZenRequestApi;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.LocalHttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static View view(ContainerActivity screen, int id) {
        // Views are looked up in the top fragment, so the ids follow the screen that is currently
        // shown.
        return ZenGame.top(screen).getView().findViewById(id);
    }

    private static void type(ContainerActivity screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /** Clicks the view and lets the main thread run what the click started (a screen change). */
    private static void click(ContainerActivity screen, int id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the account centre's list. */
    private static void row(ContainerActivity screen, int position) {
        ListView list = (ListView) view(screen, R.id.lv_login_service);
        // The position is passed as the id too, and the click handler can use either.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Throws if no toast has been shown yet; awaitToast checks for that first.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void loginScreenLogsInTheTypedAccountRefusesBadInputAndCancels() throws Exception {
        ZenGame game = new ZenGame();
        // The password comes from the remembered recent account, since the test does not know it
        // otherwise.
        String[] account = {game.loggedIn().getString("username"), AccountHelper.getIntance().getRecentAccountSp()[1]};
        // Forget the requests made while logging in, so the later check for a login request sees
        // only this test's.
        game.server.clear();

        ZenGame.Result switched = new ZenGame.Result();
        ContainerActivity screen = game.switchAccount(switched);
        click(screen, R.id.btn_logout);
        assertTrue(ZenGame.top(screen) instanceof LogoutFragment);

        type(screen, R.id.actv_login_account, "");
        click(screen, R.id.btn_login);
        assertEquals(screen.getString(R.string.cysdk_invalid_account), toast());
        type(screen, R.id.actv_login_account, "张三");
        click(screen, R.id.btn_login);
        assertEquals(screen.getString(R.string.cysdk_invalid_account), toast());
        // An empty account and a non-Latin one are both refused on the device; no login request
        // reached the server.
        assertNull(game.server.last("v3/wap/user/login"));

        type(screen, R.id.actv_login_account, account[0]);
        type(screen, R.id.et_login_password, account[1]);
        click(screen, R.id.btn_login);
        // The login finishes asynchronously; wait for the switch callback before checking.
        LocalHttp.await(switched::done);
        assertNull(switched.error);
        assertEquals(account[0], new JSONObject(switched.result).getString("username"));
        assertEquals(account[0], ZGSDK.getInstance().getUserInfo().getUsername());
        // A successful switch answers the callback and closes the screen.
        assertTrue(screen.isFinishing());

        ZenGame.Result cancelled = new ZenGame.Result();
        screen = game.switchAccount(cancelled);
        click(screen, R.id.iv_cancel);
        // The cancel icon answers the switch with SWITCH_ACCOUNT_CANCLE and closes the screen.
        assertEquals(ZGErrorCode.SWITCH_ACCOUNT_CANCLE, cancelled.error);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountCentreRowsOpenBindPhoneModifyAccountAndModifyPassword() throws Exception {
        ZenGame game = new ZenGame();
        String username = game.loggedIn().getString("username");

        ContainerActivity screen = game.switchAccount(new ZenGame.Result());
        // While logged in, switching opens the account centre, which shows the current username.
        assertTrue(ZenGame.top(screen) instanceof LoginFragment);
        assertEquals(username, ((TextView) view(screen, R.id.tv_login_username)).getText().toString());

        // The rows open these screens in this order: 0 bind phone, 1 modify account, 2 modify
        // password.
        Class<?>[] opened = {BindPhoneFragment.class, ModifyAccountFragment.class, ModifyPasswordFragment.class};
        for (int i = 0; i < opened.length; i++) {
            row(screen, i);
            Fragment top = ZenGame.top(screen);
            assertEquals(opened[i], top.getClass());
            assertEquals(View.VISIBLE, view(screen, R.id.fa_back).getVisibility());
            click(screen, R.id.fa_back);
            assertTrue(ZenGame.top(screen) instanceof LoginFragment);
        }
    }

    @Test
    public void bindPhoneSendsACodeAndSetsTheMobile() throws Exception {
        ZenGame game = new ZenGame();
        game.loggedIn();
        String phone = "13800000005";

        ContainerActivity screen = game.switchAccount(new ZenGame.Result());
        row(screen, 0);
        type(screen, R.id.et_bind_phone, phone);
        click(screen, R.id.btn_get_ver_code);
        TextView getCode = (TextView) view(screen, R.id.btn_get_ver_code);
        // After the code is sent, the button counts down with the try-again text and cannot be
        // clicked.
        LocalHttp.await(() -> getCode.getText().toString().endsWith(screen.getString(R.string.cysdk_s_tryagain)));
        assertFalse(getCode.isClickable());

        // The server records the last code it sent to each phone.
        type(screen, R.id.et_ver_code, game.server.smsCodes.get(phone));
        // The bind screen's confirm button uses the btn_modify_password id.
        click(screen, R.id.btn_modify_password);
        LocalHttp.await(() -> ZenGame.top(screen) instanceof LoginFragment);
        assertEquals(phone, AccountHelper.getIntance().getUserInfo().getMobile());
        // Once a mobile is bound, the centre shows it in place of the username.
        assertEquals(phone, ((TextView) view(screen, R.id.tv_login_username)).getText().toString());
    }

    @Test
    public void accountIsRenamedOnceAndThePasswordChangedAndBothAreRemembered() throws Exception {
        ZenGame game = new ZenGame();
        game.loggedIn();
        String password = AccountHelper.getIntance().getRecentAccountSp()[1];
        // The user id makes the new name unique, so the server does not refuse it as already
        // taken.
        String name = "renamed" + ZGSDK.getInstance().getUserInfo().getUserId();

        ContainerActivity screen = game.switchAccount(new ZenGame.Result());
        row(screen, 1);
        type(screen, R.id.et_modify_account, name);
        click(screen, R.id.btn_modify_account);
        LocalHttp.await(() -> ZenGame.top(screen) instanceof LoginFragment);
        // The rename replaces the remembered name and keeps the password.
        assertArrayEquals(new String[]{name, password}, AccountHelper.getIntance().getRecentAccountSp());

        // the rebuilt list no longer offers the rename: its first row says it was done
        row(screen, 0);
        assertEquals(screen.getString(R.string.cysdk_modify_account_already), toast());

        row(screen, 2);
        type(screen, R.id.et_modify_password, "newpass6");
        click(screen, R.id.btn_modify_password);
        LocalHttp.await(() -> ZenGame.top(screen) instanceof LoginFragment);
        assertArrayEquals(new String[]{name, "newpass6"}, AccountHelper.getIntance().getRecentAccountSp());
        // The password change goes to upUserInfo with act=upPwd.
        assertEquals("upPwd", game.server.last("v3/wap/user/upUserInfo").params.get("act"));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeSentToTheBoundMobile() throws Exception {
        ZenGame game = new ZenGame();
        String username = game.loggedIn().getString("username");
        String phone = "13800000007";
        // Reset sends its code to a bound mobile, so bind one first.
        bindMobile(game, phone);

        ContainerActivity screen = game.switchAccount(new ZenGame.Result());
        click(screen, R.id.btn_logout);
        click(screen, R.id.tv_forget_password);
        assertTrue(ZenGame.top(screen) instanceof ResetPasswordFragment);
        type(screen, R.id.et_reset_phone, phone);
        click(screen, R.id.btn_reset_get_ver_code);
        LocalHttp.await(() -> game.server.smsCodes.containsKey(phone));
        type(screen, R.id.et_reset_ver_code, game.server.smsCodes.get(phone));
        type(screen, R.id.et_reset_password, "reset7");
        click(screen, R.id.btn_reset_password);

        // back on the login form, filled with the account and its new password
        LocalHttp.await(() -> ZenGame.top(screen) instanceof LogoutFragment);
        assertEquals(username, ((EditText) view(screen, R.id.actv_login_account)).getText().toString());
        assertEquals("reset7", ((EditText) view(screen, R.id.et_login_password)).getText().toString());
        assertArrayEquals(new String[]{username, "reset7"}, AccountHelper.getIntance().getRecentAccountSp());
    }

    /** Waits for a toast with this text. */
    private static void awaitToast(String text) {
        // Check for null first, because toast() throws when no toast has been shown.
        LocalHttp.await(() -> ShadowToast.getTextOfLatestToast() != null && text.equals(toast()));
    }

    @Test
    public void theServersRefusalsShowItsMessageAndTheScreenStays() throws Exception {
        ZenGame game = new ZenGame();
        String username = game.loggedIn().getString("username");
        ContainerActivity screen = game.switchAccount(new ZenGame.Result());

        row(screen, 1);
        // Renaming the account to its own name is refused by the server as existing.
        type(screen, R.id.et_modify_account, username);
        click(screen, R.id.btn_modify_account);
        awaitToast("账号已存在");
        assertTrue(ZenGame.top(screen) instanceof ModifyAccountFragment);
        click(screen, R.id.fa_back);

        row(screen, 0);
        type(screen, R.id.et_bind_phone, "13800000011");
        click(screen, R.id.btn_get_ver_code);
        LocalHttp.await(() -> game.server.smsCodes.containsKey("13800000011"));
        // Use a wrong code on purpose; the server refuses it.
        type(screen, R.id.et_ver_code, "1");
        click(screen, R.id.btn_modify_password);
        awaitToast("验证码错误");
        assertTrue(ZenGame.top(screen) instanceof BindPhoneFragment);
        click(screen, R.id.fa_back);

        click(screen, R.id.btn_logout);
        click(screen, R.id.tv_forget_password);
        // This phone is bound to no account.
        type(screen, R.id.et_reset_phone, "13800000012");
        click(screen, R.id.btn_reset_get_ver_code);
        awaitToast("该手机号未绑定账号");
        assertTrue(ZenGame.top(screen) instanceof ResetPasswordFragment);
        // Back leads from the reset screen to the login form.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        type(screen, R.id.actv_login_account, username);
        type(screen, R.id.et_login_password, "wrong1");
        click(screen, R.id.btn_login);
        awaitToast("账号或密码错误");
        assertTrue(ZenGame.top(screen) instanceof LogoutFragment);
        assertFalse(screen.isFinishing());
    }

    /** Binds the mobile to the logged-in user through the SDK's requests. */
    private static void bindMobile(ZenGame game, String phone) {
        // A one-element array carries each answer out of the callback. Any error fails the test.
        JSONObject[] done = new JSONObject[1];
        IZenRequestCallback callback = new IZenRequestCallback() {
            @Override
            public <T> void onFinished(T data, JSONObject json) {
                done[0] = json;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        };
        new ZenRequestApi().getVerCode(phone, "BDSJ", callback);
        LocalHttp.await(() -> done[0] != null);
        // Clear the first answer, so the next wait needs the second request's answer.
        done[0] = null;
        new ZenRequestApi().postVerCode(phone, "BDSJ", game.server.smsCodes.get(phone), "", callback);
        LocalHttp.await(() -> done[0] != null);
    }
}
