/*
 * Stand-in for the Google Play Billing Library 1.x client (com.android.billingclient:billing,
 * BillingClient). There is no Play Store here: the device's Play account is kept in this class.
 * A purchase sheet (launchBillingFlow) ends unpaid, as the user cancelling it, unless a test has
 * called payNext(); then the user pays, the account owns the purchase and it is handed to the
 * listener. Purchases are signed (SHA1withRSA) with a key made on this device, whose public half
 * (LICENSE_KEY) is what the game's server checks them with. Listeners are called on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final KeyPair KEYS = newKeys();
    /** The app's licence key (Base64 X.509 public key), as the Play Console gives it to the game's server. */
    public static final String LICENSE_KEY = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    /** The purchases the Play account owns, by sku type. */
    private static final Map<String, List<Purchase>> sOwned = new HashMap<>();
    private static boolean sPayNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No listener check here. The library's build() throws IllegalArgumentException when no
         * listener was set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test's own call: the user pays on the next purchase sheet. */
    public static synchronized void payNext() {
        sPayNext = true;
    }

    /** Test's own call: the account owns a purchase of this sku already (one bought earlier). */
    public static synchronized Purchase own(String skuType, String sku, String packageName) {
        try {
            JSONObject data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString().replace("-", ""))
                    .put("autoRenewing", SkuType.SUBS.equals(skuType));
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KEYS.getPrivate());
            signer.update(data.toString().getBytes("UTF-8"));
            Purchase purchase = new Purchase(data.toString(), Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            owned(skuType).add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchases of this type that the account owns. */
    public static synchronized List<Purchase> owned(String skuType) {
        if (!sOwned.containsKey(skuType)) {
            sOwned.put(skuType, new ArrayList<Purchase>());
        }
        return sOwned.get(skuType);
    }

    /** Test's own call: a Play account that owns nothing. */
    public static synchronized void clear() {
        sOwned.clear();
        sPayNext = false;
    }

    /**
     * Setup always succeeds once the main looper runs, and onBillingServiceDisconnected is never
     * called. A real connection to Play can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned(skuType)));
        }
    }

    /**
     * Always returns OK, whatever the params or readiness. The library returns an error code, for
     * example when the client isn't ready.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final boolean pays;
        synchronized (BillingClient.class) {
            pays = sPayNext;
            sPayNext = false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(
                            own(params.getSkuType(), params.getSku(), context.getPackageName())));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean owned = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned(SkuType.INAPP)) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    owned = owned(SkuType.INAPP).remove(purchase);
                    break;
                }
            }
        }
        final int response = owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
