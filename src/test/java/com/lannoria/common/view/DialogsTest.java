package com.lannoria.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.common.view.widget.AutoScrollTextView;
import com.lannoria.plugin.sdk.IVerifyListener;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;
import testutil.LocalHttp;
import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Platform.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogButtonsRunTheirCallbacksAndClose() {
        List<String> clicked = new ArrayList<>();
        AlertDialog dialog = new ZGDialog.Builder(activity).setTitle("title").setMessage("message")
                .setPositiveButton("ok", v -> clicked.add("ok")).setNegativeButton("no", v -> clicked.add("no")).show();
        assertEquals("message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button3).performClick();
        assertEquals("[ok]", clicked.toString());
        assertFalse(dialog.isShowing());

        AlertDialog game = new ZGDialog.Builder(activity).setNeutralButton("go", v -> clicked.add("go")).showStyle(0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.button0).getVisibility());
        game.findViewById(R.id.button0).performClick();
        assertEquals("[ok, go]", clicked.toString());
        assertFalse(game.isShowing());
        // a button set again is still one button
        AlertDialog again = new ZGDialog.Builder(activity).setNeutralButton("wait", null).setNeutralButton("go", null).showStyle(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.button0).getVisibility());

        ZGProgressDialog progress = new ZGProgressDialog(activity, ZGProgressDialog.TextStyle.IsLoading);
        progress.show();
        assertTrue(progress.isShowing());
        progress.dismiss();
    }

    @Test
    public void toastsAndTheScrollingNotice() {
        ZGToast.showToast("hello");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        String longText = "a notice that is much longer than one line of the bar";
        ZGToast.showCustomToast(activity, longText);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AutoScrollTextView notice = findNotice();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(longText.startsWith(notice.getText().toString()));
        ZGToast.dismiss(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(findNoticeOrNull());
    }

    private AutoScrollTextView findNotice() {
        AutoScrollTextView view = findNoticeOrNull();
        assertTrue(view != null);
        return view;
    }

    private AutoScrollTextView findNoticeOrNull() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View root : wm.getViews()) {
            View v = root.findViewById(R.id.astv_tips);
            if (v != null) {
                return (AutoScrollTextView) v;
            }
        }
        return null;
    }

    @Test
    public void realNameIsRefusedEmptyAndSentFilled() throws Exception {
        ZGUserInfo user = new ZGUserInfo();
        user.setUserId("u1");
        ZGSDK.getInstance().setUserInfo(user);
        List<String> results = new ArrayList<>();
        new ZGVerifyDialog().showRealNameDialog(activity, 1, new IVerifyListener() {
            @Override
            public void verifySuccess(int verifyc, JSONObject data) {
                results.add("success");
            }

            @Override
            public void verifyFailure(String errorInfo) {
                results.add("failure");
            }

            @Override
            public void verifyCancel(String errorInfo) {
                results.add("cancel");
            }
        });
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_real_name_commit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cysdk_enter_your_real_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("Zhang San");
        ((EditText) dialog.findViewById(R.id.et_real_name_card)).setText("11010519491231002X");
        dialog.findViewById(R.id.tv_real_name_commit).performClick();
        LocalHttp.await(() -> server.last("v3/wap/user/upUserInfo") != null);
        assertEquals("idVerify", server.last("v3/wap/user/upUserInfo").params.get("act"));
        // This user never logged in on the server, which refuses: the dialog stays and nothing is reported.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
