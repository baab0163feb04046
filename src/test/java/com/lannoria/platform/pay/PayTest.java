package com.lannoria.platform.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lannoria.common.view.ZGWebView;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.sdk.R;
import com.lannoria.sdk.ZenPayWebDialog;
import com.lannoria.sdk.pay.LannoRiaPayCenterItem;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import standin.GameServer;
import testutil.GameScript;

import static com.lannoria.platform.LannoRiaPlatformJs.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.GameScript.event;
import static testutil.GameScript.payAction;
import static testutil.GameScript.payBack;
import static testutil.LocalHttp.await;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static final String GOODS = "{\"goodsid\":21,\"goodsname\":\"金币\",\"goodsdesc\":\"100 金币\",\"price\":\"6.00\"}";
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        server.setOnline(true);
        GameScript.start();
        server.clear();
    }

    /** The pay centre that the game's pay opens once the pay tips are confirmed. */
    private static AlertDialog payCentre(String json) {
        payAction(JNIDefine.PAY_FAST, json);
        GameScript.dialogWith(com.lannoria.zgsdk.R.id.button0).findViewById(com.lannoria.zgsdk.R.id.button0).performClick();
        return (AlertDialog) GameScript.dialogWith(R.id.tvPrice);
    }

    private static AdapterView<?> items(Dialog centre) {
        AdapterView<?> list = centre.findViewById(R.id.lvPayContent);
        return list != null ? list : centre.findViewById(R.id.gvPayContent);
    }

    private static Dialog webPayPage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ZenPayWebDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void payShowsTheServersPayTypesAndTheWebPayPageAnswersTheGame() throws Exception {
        AlertDialog centre = payCentre(GOODS);
        assertEquals("¥6.00", ((TextView) centre.findViewById(R.id.tvPrice)).getText().toString());
        AdapterView<?> items = items(centre);
        assertEquals(2, items.getCount());
        LannoRiaPayCenterItem web = (LannoRiaPayCenterItem) items.getItemAtPosition(0);
        assertEquals("web", web.getPayFunc());
        assertEquals(1000, web.getPayType());
        assertEquals("sdk", ((LannoRiaPayCenterItem) items.getItemAtPosition(1)).getPayFunc());

        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        await(() -> webPayPage() != null);
        Dialog page = webPayPage();
        ZGWebView view = GameScript.find(page.getWindow().getDecorView(), ZGWebView.class);
        Uri url = Uri.parse(shadowOf(view).getLastLoadedUrl());
        assertEquals("/v3/pay/center/webPay", url.getPath());
        assertEquals("1000", url.getQueryParameter("selectPayType"));
        assertEquals("金币", url.getQueryParameter("itemName"));

        // a game protocol from the page reaches the game; the page, once paid, closes itself
        // through the web view's "dismiss" interface
        Object dismiss = shadowOf(view).getJavascriptInterface("dismiss");
        Method onAndroidProtocol = dismiss.getClass().getDeclaredMethod("onAndroidProtocol", String.class);
        onAndroidProtocol.setAccessible(true);
        onAndroidProtocol.invoke(dismiss, "365you://cg?page=vip");
        assertEquals("365you://cg?page=vip", event(103).getString("result"));
        // not from a page of another site that a link led to
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/", null);
        onAndroidProtocol.invoke(dismiss, "365you://cg?page=shop");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("365you://cg?page=vip", event(103).getString("result"));
        Method onDismiss = dismiss.getClass().getDeclaredMethod("onDismiss");
        onDismiss.setAccessible(true);
        onDismiss.invoke(dismiss);
        assertEquals(ZGErrorCode.H5_PAY_DIALOG_DISMISS.getCode(), payBack().getInt("type"));
        assertFalse(page.isShowing());
    }

    @Test
    public void closingThePayCentreAnswersCancel() throws Exception {
        AlertDialog centre = payCentre(GOODS);
        centre.findViewById(R.id.ivFinish).performClick();
        assertEquals(ZGErrorCode.PAY_CANCEL.getCode(), payBack().getInt("type"));
        assertFalse(centre.isShowing());
    }

    @Test
    public void theWebViewsPayGoesWithoutTheTipsAndAnswersItsCallback() throws Exception {
        ZGErrorCode[] answered = new ZGErrorCode[1];
        DevDefine.addWebViewCallback(35, new IZGCallback() {
            @Override
            public void onFinished(String result) {
                answered[0] = ZGErrorCode.SUCCEED;
            }

            @Override
            public void onError(ZGErrorCode error, String result) {
                answered[0] = error;
            }
        });
        payAction(JNIDefine.PAY_WITHOUT_UI, GOODS);
        Dialog centre = GameScript.dialogWith(R.id.tvPrice);
        assertEquals("true", server.last("v3/pay/common/getBanana").params.get("without_ui"));
        centre.findViewById(R.id.ivFinish).performClick();
        assertEquals(ZGErrorCode.PAY_CANCEL.getCode(), payBack().getInt("type"));
        assertEquals(ZGErrorCode.PAY_CANCEL, answered[0]);
        assertNull(DevDefine.getWebViewCallback(35));
    }

    static String customGooglePlayGoods() throws Exception {
        return new JSONObject(GOODS).put("personalized", true).put("third_party_type", "GOOGLE_PLAY").toString();
    }

    @Test
    public void customPayUiGetsTheOrderAndPayCustomCompletesIt() throws Exception {
        BillingClient.clear();
        BillingClient.payNext();
        payAction(JNIDefine.PAY_FAST, customGooglePlayGoods());
        JSONObject ui = event(JNIDefine.ON_PAY_CUSTOM_UI).getJSONObject("result");
        assertEquals("GOOGLE_PLAY", ui.getString("payTypeName"));
        assertEquals(21, ui.getInt("goodsid"));

        action(JNIDefine.PAY_CUSTOM, new JSONObject().put("order", ui.getString("order")).toString());
        JSONObject back = payBack();
        assertEquals(ZGErrorCode.SUCCEED.getCode(), back.getInt("type"));
        assertEquals(ui.getString("order"), back.getString("result"));
    }

    @Test
    public void payCustomCancelCancelsTheOrder() throws Exception {
        payAction(JNIDefine.PAY_FAST, customGooglePlayGoods());
        String order = event(JNIDefine.ON_PAY_CUSTOM_UI).getJSONObject("result").getString("order");
        action(JNIDefine.PAY_CUSTOM_CANCEL, new JSONObject().put("order", order).toString());
        assertEquals(ZGErrorCode.PAY_CANCEL.getCode(), payBack().getInt("type"));
    }

    @Test
    public void aPayJsonThatCantBeReadAnswersTheParameterError() throws Exception {
        payAction(JNIDefine.PAY_FAST, "not a pay");
        JSONObject back = payBack();
        assertEquals(ZGErrorCode.PAY_PARAM_ERROR.getCode(), back.getInt("type"));
        assertEquals("payInfo not json string", back.getString("result"));
    }

    @Test
    public void paySupportRecommendationAndSupportLists() {
        assertEquals("ZEN_GAME,GOOGLE_PLAY", action(JNIDefine.GET_PAY_SUPPORT, "{}"));
        // the server's pay switch (checkSwitch 0): the platform's own pay only
        assertEquals("SMS_ZEN_GAME", action(JNIDefine.SUPPORT_PAY_LIST, "{}"));
        assertEquals("", action(JNIDefine.GET_PAY_RECOM, "{}"));
        ZGSDKBaseInfo config = ZGBaseConfigHelper.getInstance().getBaseInfo();
        String paySupport = config.getPaySupport();
        config.setPaySupport(paySupport + ",TX_WX,ALI_PAY");
        try {
            assertEquals("WX_ZG,ALI_ZG", action(JNIDefine.GET_PAY_RECOM, "{}"));
        } finally {
            config.setPaySupport(paySupport);
        }
    }

    @Test
    public void theGamesPayReportReachesTheServer() throws Exception {
        action(JNIDefine.REPORT_CLIENT_PAY, new JSONObject().put("payRet", 1).put("paySceneId", "shop")
                .put("goodsId", 21).put("goodsPrice", "6.00").toString());
        await(() -> server.last("v3/report/cliectPayReport") != null);
        assertEquals("shop", server.last("v3/report/cliectPayReport").params.get("paySceneId"));
        assertEquals("1", server.last("v3/report/cliectPayReport").params.get("payRet"));
    }

    @Test
    public void costInfoShowsTheGoodsPriceAndServiceTelephone() throws Exception {
        action(JNIDefine.SHOW_COST_INFO, new JSONObject().put("goodsdesc", "100 金币").put("price", "6").toString());
        Dialog tips = GameScript.dialogWith(com.lannoria.zgsdk.R.id.contentPanel);
        assertEquals("您将购买100 金币，需支付6元。客服电话：4000000000",
                ((TextView) tips.findViewById(com.lannoria.zgsdk.R.id.contentPanel)).getText().toString());
    }
}
