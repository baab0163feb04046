package com.lannoria.gamelib.plugin.sdk;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import standin.GameServer;
import testutil.Game;
import testutil.GameEvents;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * %s puts an optional field such as the label before values, and payValue is JSON sent as a
     * string.
     */
    private static final String PAY = "{\"eventId\":\"pay_succeed\",%s\"values\":{\"payValue\":"
            + "\"{\\\"goodsname\\\":\\\"Gems\\\",\\\"goodsid\\\":\\\"g1\\\",\\\"price\\\":6}\"}}";

    @Before
    public void setUp() {
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        Game.launch(null, true);
        if (GameServer.start().last("v3/third/plugins/init") == null) {
            // the Application's plugin init ran before this test's server was up: as the Application does
            ThirdSdkAnalytics.getInstance().initApp(RuntimeEnvironment.getApplication());
        }
        // Events sent before the Flurry session is active may not be recorded, and the events from
        // start are cleared after it.
        LocalHttp.await(FlurryAgent::isSessionActive);
        AppsFlyerLib.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
        FlurryAgent.EVENTS.clear();
    }

    @Test
    public void anEventReachesEachAnalyticsSdkAsItMapsIt() {
        // The one login event is mapped differently by each SDK.
        LannoRiaPlatformJs.action(23, "{\"eventId\":\"ry_loninSuccess\",\"label\":\"\"}");
        assertEquals(Collections.singletonList("af_login {}"), AppsFlyerLib.EVENTS);
        assertEquals(Collections.singletonList("login {method=default}"), FirebaseAnalytics.EVENTS);
        assertEquals(Collections.singletonList("activation"), FlurryAgent.EVENTS);

        // a purchase with values: AppsFlyer and Flurry take it without a label, Firebase with one
        LannoRiaPlatformJs.action(33, String.format(PAY, ""));
        assertEquals("af_purchase {af_content_id=g1, af_content_type=Gems, af_currency=USD, af_revenue=6.0}",
                AppsFlyerLib.EVENTS.get(1));
        // Only the start of Flurry's entry is fixed.
        assertTrue(FlurryAgent.EVENTS.get(1).startsWith("payment Gems 1 x1 6.0$ 1 "));
        // With a label only Firebase takes the purchase. The sizes below show AppsFlyer and Flurry
        // got nothing more.
        LannoRiaPlatformJs.action(33, String.format(PAY, "\"label\":\"shop\","));
        assertEquals(Arrays.asList("login {method=default}", "ZG_Purchase {item_id=g1, item_name=Gems, price=6.0}"),
                FirebaseAnalytics.EVENTS);
        assertEquals(2, AppsFlyerLib.EVENTS.size());
        assertEquals(2, FlurryAgent.EVENTS.size());
    }

    @Test
    public void reportFromGameAnswersItsResultAndABadJsonItsError() throws Exception {
        LannoRiaPlatformJs.action(1125, "{\"eventName\":\"level_up\",\"data\":[{\"eventParamName\":\"stage\",\"eventParamValue\":3}]}");
        // Each report answers event 2029: resultCode 1 when sent, -1 when the data can't be read.
        JSONObject result = GameEvents.await(2029);
        assertEquals(1, result.getInt("resultCode"));
        assertEquals("onTrackingRequestSuccess", result.getString("msg"));
        assertEquals(Collections.singletonList("level_up {stage=3}"), AppsFlyerLib.EVENTS);

        // Cleared so the await finds the second answer, not the first.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        LannoRiaPlatformJs.action(1125, "{\"eventName\":\"level_up\",\"data\":\"stage 3\"}");
        result = GameEvents.await(2029);
        assertEquals(-1, result.getInt("resultCode"));
        assertTrue(result.getString("msg").startsWith("please check data: "));
        // Data that is not an array sends nothing to AppsFlyer.
        assertEquals(1, AppsFlyerLib.EVENTS.size());
    }
}
