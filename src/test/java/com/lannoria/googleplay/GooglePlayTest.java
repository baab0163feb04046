package com.lannoria.googleplay;

import com.android.billingclient.api.BillingClient;
import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGErrorCode;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import testutil.GameScript;

import static com.lannoria.platform.LannoRiaPlatformJs.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.GameScript.event;
import static testutil.GameScript.payAction;
import static testutil.GameScript.payBack;
import static testutil.LocalHttp.await;

/**
 * Google Play pays and subscription queries, with the server's verify and the consume after it.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    /**
     * Goods id 21 is bought as product goods_21.
     */
    private static final String GOODS = "{\"goodsid\":21,\"goodsname\":\"金币\",\"goodsdesc\":\"100 金币\",\"price\":\"6.00\"}";
    private GameServer server;
    private JsGameActivity game;

    @Before
    public void setUp() {
        // Purchases owned in earlier tests would be verified and consumed again at start.
        BillingClient.clear();
        server = GameServer.start();
        server.setOnline(true);
        game = GameScript.start();
        // Cleared after start, so last() sees only this test's requests.
        server.clear();
    }

    /** A Google Play pay as the game asks for it, the pay tips confirmed. */
    private void payWithGooglePlay(int code, String json) {
        payAction(code, json);
        // Google Play pays first show the pay tips, which this confirms.
        GameScript.dialogWith(R.id.button0).findViewById(R.id.button0).performClick();
    }

    @Test
    public void googlePlayPayAnswersUnpaidByDefault() throws Exception {
        // Without payNext the billing flow answers as a user cancel. An order is still made, and
        // nothing is verified.
        payWithGooglePlay(JNIDefine.PAY_BY_NAME, new JSONObject(GOODS).put("pay_name", "GOOGLE_PLAY").toString());
        JSONObject back = payBack();
        assertEquals(ZGErrorCode.SDK_PAY_FAILURE.getCode(), back.getInt("type"));
        assertEquals("用户取消", back.getString("result"));
        assertEquals("859", server.last("v3/pay/common/getOrange").params.get("payType"));
        assertNull(server.last("v3/pay/google/verify"));
    }

    @Test
    public void aPurchaseIsVerifiedWithTheServerAndConsumed() throws Exception {
        // Makes the next billing flow end in a purchase.
        BillingClient.payNext();
        payWithGooglePlay(JNIDefine.PAY_BY_SDK_NAME, new JSONObject(GOODS).put("third_party_type", "GOOGLE_PLAY").toString());
        JSONObject back = payBack();
        assertEquals(ZGErrorCode.SUCCEED.getCode(), back.getInt("type"));
        GameServer.Request verify = server.last("v3/pay/google/verify");
        // The paymentId verified is the one answered to the game.
        assertEquals(back.getString("result"), verify.params.get("paymentId"));
        assertEquals("goods_21", new JSONObject(verify.params.get("purchaseData")).getString("productId"));
        // The consume follows the verify later, so ownership is polled.
        await(() -> BillingClient.owned(BillingClient.SkuType.INAPP).isEmpty());
    }

    @Test
    public void aPurchaseNotVerifiedIsVerifiedAndConsumedOnTheNextStart() throws Exception {
        BillingClient.payNext();
        payWithGooglePlay(JNIDefine.PAY_BY_SDK_NAME, new JSONObject(GOODS).put("third_party_type", "GOOGLE_PLAY").toString());
        // The server goes offline after the pay starts, so the verify fails and the purchase stays
        // owned and unconsumed.
        server.setOnline(false);
        JSONObject back = payBack();
        assertEquals(ZGErrorCode.SDK_PAY_FAILURE.getCode(), back.getInt("type"));
        assertTrue(back.getString("result").startsWith("支付失败:"));
        assertEquals(1, BillingClient.owned(BillingClient.SkuType.INAPP).size());

        server.setOnline(true);
        // A new start verifies the purchase still owned, then consumes it.
        GameScript.start();
        await(() -> BillingClient.owned(BillingClient.SkuType.INAPP).isEmpty());
        assertEquals("goods_21", new JSONObject(server.last("v3/pay/google/verify").params.get("purchaseData")).getString("productId"));
    }

    @Test
    public void querySubscriptionAnswersTheSubscribedSkus() throws Exception {
        action(JNIDefine.QUERY_SUBSCRIPTION, "{}");
        // With no subscriptions the query answers ERROR.
        assertEquals(ZGErrorCode.ERROR.getCode(), event(JNIDefine.QUERY_SUBSCRIPTION_RESULT).getJSONObject("result").getInt("code"));

        BillingClient.own(BillingClient.SkuType.SUBS, "vip_month", game.getPackageName());
        BillingClient.own(BillingClient.SkuType.SUBS, "vip_year", game.getPackageName());
        // Cleared so the event read is the second query's answer.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        action(JNIDefine.QUERY_SUBSCRIPTION, "{}");
        JSONObject result = event(JNIDefine.QUERY_SUBSCRIPTION_RESULT).getJSONObject("result");
        assertEquals(ZGErrorCode.SUCCEED.getCode(), result.getInt("code"));
        // Owned SKUs come back comma-joined, in the order they were bought.
        assertEquals("vip_month,vip_year", result.getString("data"));
    }
}
