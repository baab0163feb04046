package com.lannoria.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.zgsdk.ZGSDK;
import com.lannoria.common.db.DBManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.GameServer;
import testutil.LocalHttp;
import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {
    private GameServer server;
    private Context context;

    @Before
    public void setUp() {
        // The server is started again for each test, and the context comes from the SDK rather
        // than the test.
        server = Platform.start();
        context = ZGSDK.getInstance().getContext();
    }

    @Test
    public void startUpInitFetchesTheSdkSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZGBaseConfigHelper.getInstance().getSDKSwitch().setRet(0); // not one kept from an earlier test's start
        ZGSDK.getInstance().startUpInit(activity);
        // ret turns to 1 only once the switch answer has been stored.
        LocalHttp.await(() -> ZGBaseConfigHelper.getInstance().getSDKSwitch().getRet() == 1);
        // The same start-up also stores privacyPolicy in this preference file.
        assertTrue(context.getSharedPreferences("ZG_LOGIN_ACTIVITY_DELAYTIME", 0).contains("privacyPolicy"));
        assertTrue(server.last("v3/pay/common/getSdkSwitch").params.containsKey("zgSign"));
    }

    @Test
    public void payInitConfigAndDomainList() {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        Map<String, Object> body = new HashMap<>();
        // payType goes out as the number 1000 and comes back as the string "1000".
        body.put("payType", 1000);
        new RequestApi().initThirdSdk(body, new IRequestCallback() {
            @Override
            public <T> void onFinished(T resultInfo, JSONObject jsonObject) {
                answer.set(jsonObject);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        LocalHttp.await(() -> answer.get() != null);
        assertEquals("1000", answer.get().optString("payType"));

        new RequestApi().getDomainUpdateList();
        LocalHttp.await(() -> server.last("v3/webSvr/dns/getDomainUpdateList") != null);
        // Idling the main looper lets the answer's handling run before the preferences are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is sealed with a key that this source doesn't hold (a placeholder): nothing is kept.
        assertNull(context.getSharedPreferences("DAFFODILS", 0).getString("do", null));
    }

    @Test
    public void reportsReachTheServerOrWaitOffline() {
        new RequestApi().report(new HashMap<>(), false, "level=3");
        // The bills text is form-encoded, so "level=3" arrives as level%3D3.
        LocalHttp.await(() -> server.reports.contains("bills=level%3D3"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so that it can be restored below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the report is stored in the database and not sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        new RequestApi().commonReport(5, 5003, "offline", true);
        assertTrue(DBManager.getInstance(context).getAllData().contains("bills=offline"));
        assertFalse(server.reports.contains("eventId=5&subEventId=5003&bills=offline"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With no arguments, commonReport sends the stored rows now that a network is back.
        new RequestApi().commonReport();
        // Rows that other tests left in the table go in the same batch ("@@@" between rows).
        LocalHttp.await(() -> server.reports.stream().anyMatch(r -> r.contains("eventId=5&subEventId=5003&bills=offline")));
    }
}
