package com.lannoria.zgsdk;

import android.app.Activity;
import android.content.Intent;

import com.lannoria.platform.model.ZGUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.GameServer;
import testutil.LocalHttp;
import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZGSDKActivityTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = Platform.start();
        ZGUserInfo user = new ZGUserInfo();
        user.setUserId("u1");
        user.setToken("t0");
        // Every test starts with user u1, holding token t0, set in the SDK.
        ZGSDK.getInstance().setUserInfo(user);
    }

    private static Activity start(Intent intent) {
        // Only create() is called, because the activity can finish from onCreate.
        return Robolectric.buildActivity(ZGSDKActivity.class, intent).create().get();
    }

    @Test
    public void anotherAppLogsInThroughTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGSDKActivity.class).putExtra("work_type", "login");
        // Without ly_user_json the activity refuses at once with code 101 and LOGIN_FAILURE.
        Activity refused = start(intent);
        assertEquals(101, shadowOf(refused).getResultCode());
        assertEquals(ZGErrorCode.LOGIN_FAILURE, shadowOf(refused).getResultIntent().getSerializableExtra("zen_code"));
        assertTrue(refused.isFinishing());

        // The same intent is reused with the missing extras added.
        Activity accepted = start(intent.putExtra("ly_user_json", "{\"userId\":\"u1\"}").putExtra("appId", "2002").putExtra("appKey", "k"));
        ShadowActivity shadow = shadowOf(accepted);
        LocalHttp.await(accepted::isFinishing);
        assertEquals(100, shadow.getResultCode());
        String token = new JSONObject(shadow.getResultIntent().getStringExtra("login_data")).optString("token");
        // The server's token is the hex hashCode of "appId|appKey", which here is "2002|k".
        assertEquals(Integer.toHexString("2002|k".hashCode()), token);
        // The caller's appId reaches the server as gameId.
        assertEquals("2002", server.last("v3/zgsdk/app/coLogin").params.get("gameId"));
    }

    @Test
    public void customServiceWithoutItsModuleJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGSDKActivity.class)
                .putExtra("work_type", "zgcustom").putExtra("gameId", "2002");
        // There is no custom-service module, so the activity finishes straight away.
        assertTrue(start(intent).isFinishing());
    }

    @Test
    public void serviceSendsTheReportItIsStartedWith() {
        Intent intent = new Intent().putExtra("reportType", "sdk_report").putExtra("eventId", 13)
                .putExtra("subEventId", 13001).putExtra("bills", "from-other-app").putExtra("gameId", "2002")
                .putExtra("CoZgsdkVer", 2);
        Robolectric.buildService(ZGSDKService.class, intent).create().startCommand(0, 1);
        // The report fields from the intent reach the server unchanged and in this order.
        LocalHttp.await(() -> server.reports.contains("eventId=13&subEventId=13001&bills=from-other-app"));
    }
}
