package com.lannoria.sdk.web;

import android.content.Context;

import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.account.ZenUserInfo;
import com.lannoria.sdk.pay.LannoRiaPayCenterGroup;
import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestUtils;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的账号与支付中心请求；修改用户信息（updateUserInfo）沿用 RequestApi
 */
public class ZenRequestApi extends RequestApi {

    /**
     * 登录
     *
     * @param isQuick  true 为快速（游客）登录，由服务器建号并返回账号和密码；false 用账号密码登录
     * @param message  进度提示，为 null 时不显示（自动登录）
     */
    public void login(Context context, boolean isQuick, String account, String password, String message,
                      IZenRequestCallback callback) {
        // Only whether message is null matters. The dialog always uses the IsLoading style, and
        // the text is not used.
        if (message != null) {
            showProgress(context, ZGProgressDialog.TextStyle.IsLoading);
        }
        Map<String, Object> bodyParams = new HashMap<>();
        // Quick login sends no credentials, so account and password are ignored.
        if (!isQuick) {
            bodyParams.put("account", account);
            bodyParams.put("password", password);
        }
        RequestUtils.appendGSMCellLocationInfo(bodyParams);
        // Both login kinds parse the reply as ZenUserInfo and share the same listener setup.
        addJsonReq(isQuick ? ZenRequestId.QUICK_LOGIN : ZenRequestId.LOGIN, getZenBodyParam(bodyParams),
                buildListener(callback, ZenUserInfo.class, false));
    }

    /**
     * 获取短信验证码
     *
     * @param type 验证码用途，如 "BDSJ" 绑定手机
     */
    public void getVerCode(String mobile, String type, IZenRequestCallback callback) {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("mobile", mobile);
        bodyParams.put("type", type);
        addJsonReq(ZenRequestId.GET_VER_CODE, getZenBodyParam(bodyParams), buildListener(callback, null, false));
    }

    /**
     * 提交短信验证码
     *
     * @param password 找回密码时的新密码，绑定手机时为空
     */
    public void postVerCode(String mobile, String type, String code, String password, IZenRequestCallback callback) {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("mobile", mobile);
        bodyParams.put("type", type);
        bodyParams.put("code", code);
        // password is always put, as whatever the caller passes, even for types that do not use
        // it.
        bodyParams.put("password", password);
        addJsonReq(ZenRequestId.POST_VER_CODE, getZenBodyParam(bodyParams), buildListener(callback, null, false));
    }

    /**
     * 获取支付中心的全部支付方式
     */
    public void getAllPayType(ZGPayInfo payInfo, IZenRequestCallback callback, Context context, String message) {
        // Progress is shown on every call, whatever message is.
        showProgress(context, ZGProgressDialog.TextStyle.IsLoading);
        Map<String, Object> bodyParams = new HashMap<>();
        RequestUtils.appendGSMCellLocationInfo(bodyParams);
        bodyParams.put("itemName", payInfo.getGoodsname());
        bodyParams.put("itemDesc", payInfo.getGoodsdesc());
        bodyParams.put("money", payInfo.getPrice());
        bodyParams.put("extra", payInfo.getmExtra());
        // payInfo extras go in after the fixed keys, so an extra named itemName, itemDesc, money
        // or extra overrides them.
        bodyParams.putAll(payInfo.getExtra());
        RequestUtils.append3rdPaySDK(bodyParams);
        addJsonReq(ZenRequestId.GET_ALL_PAY_TYPE, getZenBodyParam(bodyParams),
                buildListener(callback, LannoRiaPayCenterGroup.class, false));
    }

    /**
     * SDK 的附加数据（gameId、channel、payType 等）加上公共参数和签名
     */
    private Map<String, Object> getZenBodyParam(Map<String, Object> bodyParams) {
        // This mutates the caller's map. Ext data is merged last, so it overrides same-named keys,
        // and it is merged before getBodyParam so it goes through the common-param and signing
        // step too.
        bodyParams.putAll(LannoRiaSDK.getInstance().getExtData());
        return RequestUtils.getBodyParam(bodyParams);
    }

    /**
     * SDK 接口只走 Http
     */
    private void addJsonReq(ZenRequestId requestId, Map<String, Object> bodyParams, INetworkListener listener) {
        HttpParamBuilder httpParamBuilder = new HttpParamBuilder();
        // Every SDK request is a POST over HTTP. The encryption type comes from the request id;
        // the key, headers and URL params come from RequestUtils.
        httpParamBuilder.setUri(requestId.getUrl())
                .setMethodType(MethodType.POST)
                .setHttpType(true)
                .setEncrypt(requestId.encrypt())
                .setPrivateKey(RequestUtils.getSignKey())
                .setHeaders(RequestUtils.getHeadersParam())
                .setUrlParams(RequestUtils.getUrlParam())
                .setBodyParams(bodyParams)
                .setListener(listener);
        NetworkManager.getInstance().addJsonReq(httpParamBuilder.getHttpParam());
    }
}
