/*
 * Sends a finished store purchase to a server callback URL for checking. The order id and the
 * purchase's raw JSON, signature and token go as a POST body through the shared NetworkManager,
 * and the result is passed to the caller's listener.
 */
package com.lannoria.googleplay;

import com.android.billingclient.api.Purchase;
import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestUtils;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class ReportRequestApi extends RequestApi {
    /**
     * purchase must be non-null because its fields are read at once. mCallbackUrl is used as the
     * full request URI, and RequestUtils supplies the common headers and URL parameters.
     */
    public static void reportPayResult(String paymentId, String mCallbackUrl, Purchase purchase, INetworkListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("paymentId", paymentId);//订单id
        params.put("purchaseData", purchase.getOriginalJson());
        params.put("dataSignature", purchase.getSignature());
        params.put("token",purchase.getPurchaseToken());

        HttpParamBuilder builder = new HttpParamBuilder();

        builder.setUri(mCallbackUrl)
                .setMethodType(MethodType.POST)
                .setEncrypt(0)
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(params)
                .setListener(listener);

        NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
    }
}
