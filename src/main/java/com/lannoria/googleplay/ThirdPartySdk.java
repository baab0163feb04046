/*
 * Connects the store billing client to the plugin payment interface. init opens the
 * SharedPreferences store and the billing connection, then handles owned items left over from
 * earlier payments. pay saves the order id, callback URL and subscribe flag under the product id,
 * then starts the purchase flow. The client calls onPurchasesUpdated on this object, which reads
 * those records back by SKU and reports each purchase through ReportRequestApi; once the server
 * accepts a purchase, its records are cleared and one-time items are consumed. Billing calls go
 * through executeServiceRequest. init must run before any other method, because sp and
 * mBillingClient are set only there.
 */
package com.lannoria.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkAdapter;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.net.INetworkListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkAdapter implements PurchasesUpdatedListener {

    private static String TAG = "wings";
    private static ThirdPartySdk sInstance = null;
    /**
     * Set true only by a successful setup callback and set false on disconnect;
     * executeServiceRequest reads it to choose between running a request now and reconnecting
     * first.
     */
    private boolean mIsServiceConnected;

    private BillingClient mBillingClient;

    /**
     * Holds the callback of the latest pay call, because purchase results arrive later in
     * onPurchasesUpdated; a new pay call replaces it, and it is null until pay is first called.
     */
    private IPluginCallback payCallback;//支付的回调

    /**
     * Stores one record set per product: keys are the SKU plus "_paymentId" or "_cbUrl", and the
     * bare SKU holds the subscribe flag (0 for an in-app item, 1 for a subscription).
     */
    private SharedPreferences sp;

    /**
     * Creates one shared instance on first use; the name given on that first call is kept and
     * names passed later are ignored.
     */
    public static synchronized ThirdPartySdk getInstance(String name) {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk(name);
        }
        return sInstance;
    }

    private ThirdPartySdk(String name) {
        super(name);
        mType = 859;
    }

    @Override
    public void init(Context context, IPluginCallback callback, JSONObject initInfo) {
        ZGLog.e(TAG, "init:" + initInfo);

        sp = context.getSharedPreferences("GooglePlay", Context.MODE_PRIVATE);

        // Registering this object as the PurchasesUpdatedListener sends the result of every
        // billing flow launched on this client to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).build();

        // The leftover query runs only after a setup that returns OK; any other setup code leaves
        // mIsServiceConnected false and runs nothing.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                ZGLog.e(TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    /**
     * Start a connection to Google Play Billing.
     *
     * @param executeOnSuccess action to be executed on a successful finish of setup
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // executeOnSuccess runs on the billing setup callback and only when the code is OK; on any
        // other code it is dropped and not retried.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                ZGLog.e(TAG, "Setup finished. Response code: " + billingResponseCode);

                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest start a new connection
                // before it runs its request.
                mIsServiceConnected = false;
                ZGLog.e(TAG, "onBillingServiceDisconnected: " + mIsServiceConnected);
            }
        });
    }


    /**
     * Queries owned in-app purchases and reports or consumes the ones left over from earlier payments.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Lists only one-time (INAPP) items; an item listed here is still owned because it
                // has not been consumed yet.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                ZGLog.e("wings", "queryPurchases:" + purchasesResult.getPurchasesList());

                for (final Purchase purchase : purchasesResult.getPurchasesList()) {
                    String paymentId = sp.getString(purchase.getSku() + "_paymentId", "");
                    String cbUrl = sp.getString(purchase.getSku() + "_cbUrl", "");

                    // If both records exist, the purchase is reported again and consumed only
                    // after the server answers. If either record is missing, it is consumed with
                    // no report.
                    if (!TextUtils.isEmpty(paymentId) && !TextUtils.isEmpty(cbUrl)) {
                        // 补单操作
                        ReportRequestApi.reportPayResult(paymentId, cbUrl, purchase, new INetworkListener() {
                                    @Override
                                    public void onFinished(JSONObject json) {
                                        ZGLog.e("wings", "补单onFinished：" + json);

                                        // Records are removed on any server answer here; unlike
                                        // onPurchasesUpdated, the ret value is not checked.
                                        cleanData(purchase.getSku());

                                        consumeAsync(purchase.getPurchaseToken());
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        // On a network error nothing is cleared or consumed, so
                                        // the item stays owned and appears again in the next
                                        // query.
                                        ZGLog.e("wings", "补单onError：" + errorMsg);
                                    }
                                }
                        );
                    } else {
                        ZGLog.e("wings", "paymentId or cbUrl is empty");
                        consumeAsync(purchase.getPurchaseToken());
                        return;
                    }
                }
            }
        };

        executeServiceRequest(queryToExecute);
    }


    /**
     * Consuming releases a one-time item so it can be bought again. The request goes through
     * executeServiceRequest, so it may wait for a reconnect, and its result code is only logged.
     */
    public void consumeAsync(final String purchaseToken) {
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                ZGLog.e("wings", "onConsumeResponse:" + responseCode + "   purchaseToken:" + purchaseToken);
            }
        };
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * If a valid service connection has been setup, execute the given runnable; otherwise add it as a pending request to
     * be run once service connection is setup.
     *
     * @param runnable Request to execute.
     */
    private void executeServiceRequest(Runnable runnable) {
        // When disconnected, the runnable becomes the success action of a new connection, so it
        // runs only if that setup returns OK.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Lists the SKUs of owned subscriptions. The callback gets SUCCEED with the list's toString
     * form, for example "[a, b]" for two SKUs, or ERROR with a message when none are owned.
     */
    public void querySubscription(final IPluginCallback callback) {
        ZGLog.e("wings", "google--->querySubscription");

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("subs");

                ZGLog.e("wings", "queryPurchases:" + purchasesResult.getPurchasesList());

                if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
                    List<String> subIdList = new ArrayList<>();
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        String productId = purchase.getSku();
                        ZGLog.e("wings", "订阅类ID:" + productId);
                        subIdList.add(productId);
                    }
                    callback.onFinished(ZGErrorCode.SUCCEED, subIdList.toString());
                } else {
                    callback.onFinished(ZGErrorCode.ERROR, "暂无订阅道具");
                }
            }
        });

    }

    @Override
    public void pay(final Context context, IPluginCallback callback, final JSONObject skuCreditInfo, final String paymentId, ZGPayObject payMethod) {

        // Kept so that onPurchasesUpdated, which runs later from the billing client, can report
        // the outcome of this order.
        payCallback = callback;
        ZGLog.e("wings", "google pay" + paymentId + skuCreditInfo + payMethod.getPayInfo().toString());

        final String mProductId = skuCreditInfo.optString("productId");//产品ID
        // A missing subscribe value defaults to 0 and selects an in-app item; any non-zero value
        // selects a subscription.
        int subscribe = skuCreditInfo.optInt("subscribe", 0); // 订阅类型为1,道具类型为0
        final String itemType = subscribe == 0 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;// 订阅
        String cbUrl = skuCreditInfo.optString("cbUrl");

        // commit writes synchronously, so the records are stored before the flow starts. A second
        // order for the same product replaces the first order's records, because the keys depend
        // only on the product id.
        sp.edit().putString(mProductId + "_paymentId", paymentId)
                .putString(mProductId + "_cbUrl", cbUrl)
                .putInt(mProductId, subscribe)
                .commit();

        if (TextUtils.isEmpty(mProductId) || TextUtils.isEmpty(cbUrl)) {
            callback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "订单信息错误");
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(mProductId)
                .setType(itemType)
                .build();


        // context must be an Activity, or the cast throws ClassCastException before any flow
        // starts.
        int responseCode = mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);

        ZGLog.e(TAG, "支付responseCode：" + responseCode);

        // When the launch fails, the product's two string records are removed at once, but the
        // subscribe flag under the bare product id stays.
        if (responseCode != BillingClient.BillingResponse.OK) {
            payCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "支付失败 responseCode=" + responseCode);
            cleanData(mProductId);
        }
    }

    @Override
    public void onActivityResult(Activity Activity, int requestCode, int resultCode, Intent data) {
        ZGLog.e("wings", "onActivityResult--->requestCode=" + requestCode + "||resultCode=" + resultCode + "||data=" + data);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, final List<Purchase> purchases) {
        ZGLog.e(TAG, "onPurchasesUpdated:" + responseCode + purchases);

        // Each purchase is matched to its order through the records pay saved under its SKU. If no
        // records exist, empty strings are returned and passed to the report unchanged.
        if (responseCode == BillingClient.BillingResponse.OK) {
            if (purchases != null) {

                //支付成功上报服务端
                for (final Purchase purchase : purchases) {
                    ZGLog.e("wings", "purchase:" + purchase);

                    String paymentId = sp.getString(purchase.getSku() + "_paymentId", "");
                    String cbUrl = sp.getString(purchase.getSku() + "_cbUrl", "");


                    INetworkListener listener = new INetworkListener() {
                        @Override
                        public void onFinished(JSONObject json) {
                            ZGLog.e("wings", "上报onFinished：" + json);

                            // The server accepts a purchase only when ret equals 1. A null body or
                            // any other ret leaves the records and the purchase as they are, so an
                            // in-app item stays owned and queryPurchases lists it again after the
                            // next init.
                            if (json != null && json.optInt("ret") == 1) {
                                cleanData(purchase.getSku());
                                if (payCallback != null) {
                                    payCallback.onFinished(ZGErrorCode.SUCCEED, null);
                                }

                                // A stored flag of 1 marks a subscription, which is not consumed;
                                // a missing flag reads as 0, so that purchase is consumed as a
                                // one-time item.
                                if (sp.getInt(purchase.getSku(), 0) == 0) {
                                    consumeAsync(purchase.getPurchaseToken());
                                }
                            } else {
                                if (payCallback != null) {
                                    payCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "支付失败:订单校验失败");
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ZGLog.e("wings", "onError：" + errorMsg);
                            if (payCallback != null) {
                                payCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "支付失败:" + errorMsg);
                            }
                        }
                    };

                    ZGLog.e(TAG, "cbUrl = " + cbUrl);
                    ReportRequestApi.reportPayResult(paymentId, cbUrl, purchase, listener);
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            ZGLog.e("wings", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // The null check covers purchase updates that arrive before any pay call has set the
            // callback.
            if (payCallback != null) {
                payCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "用户取消");
            }
        } else {
            ZGLog.e("wings", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            if (payCallback != null) {
                payCallback.onFinished(ZGErrorCode.SDK_PAY_FAILURE, "支付失败 code=" + responseCode);
            }
        }
    }

    /**
     * commit finishes the removal before the caller goes on; the subscribe flag stored under the
     * bare product id is not removed.
     */
    private void cleanData(String productId) {
        sp.edit().remove(productId + "_paymentId")
                .remove(productId + "_cbUrl").commit();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ZGLog.d(TAG, "Destroying the manager.");
        // The client is closed and its reference cleared only when it reports ready; if it is not
        // ready, the reference stays.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
