/*
 * Forwards each plugin and application call for one channel to that channel's ThirdPartySdk class
 * through ThirdSdkReflect.invoke1, which gets the instance from getInstance(mSdkName). Lookup uses
 * getMethod, so each parameter type array must match the target's declared signature exactly. A
 * null result turns into a fixed default for each getter; it can come from a missing class or
 * method, a failed call or a void method. pay alone adds its own logic: for certain SMS-style
 * channels it may skip the payment and switch off permission dialogs instead.
 */
package com.lannoria.plugin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.define.CarrierType;
import com.lannoria.platform.define.ReportConstant;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.zgsdk.IApplication;
import com.lannoria.zgsdk.ZGPayInfo;
import com.lannoria.zgsdk.ZGPlayerInfo;

import org.json.JSONObject;

public class ThirdSdkDispatcher implements IPlugin, IApplication {

    /**
     * Channel name, used both to find the ThirdPartySdk class and as the getInstance key.
     */
    String mSdkName;

    public ThirdSdkDispatcher(String sdkName) {
        mSdkName = sdkName;
    }

    @Override
    public void initApp(Application app) {
        // Only Application is passed, so the target must declare initApp(Application).
        invoke("initApp", new Class[]{Application.class}, new Object[]{app});
    }

    @Override
    public void init(Context context, IPluginCallback callback, JSONObject json) {
        // The json argument is dropped: the target's two-argument init(Context, IPluginCallback)
        // is called, such as ThirdSdkAdapter's, which runs the online/offline choice.
        invoke1("init", context, callback);
    }

    @Override
    public void login(Context context, IPluginCallback callback, JSONObject json) {
        invoke2("login", context, callback, json);
    }

    @Override
    public void bind(Context context, IPluginCallback callback, JSONObject json) {
        invoke2("bind", context, callback, json);
    }

    @Override
    public int checkBindState(Context context, IPluginCallback callback, JSONObject json) {
        Object result = invoke2("checkBindState", context, callback, json);
        // The target's int result arrives boxed; null falls back to 0.
        return result != null ? (Integer) result : 0;
    }

    @Override
    public void logout(Context context, IPluginCallback callback) {
        invoke1("logout", context, callback);
    }

    @Override
    public void switchAccount(Context context, IPluginCallback listener) {
        invoke1("switchAccount", context, listener);
    }

    public void submitPlayerInfo(ZGPlayerInfo playerInfo, IPluginCallback callback) {
        invoke("submitPlayerInfo", new Class[]{ZGPlayerInfo.class, IPluginCallback.class}, new Object[]{playerInfo, callback});
    }

    @Override
    public void pay(Context context, IPluginCallback cpcallback, JSONObject json, String hint, ZGPayObject pi) {
        Class[] cls = new Class[]{Context.class, IPluginCallback.class, JSONObject.class, String.class, ZGPayObject.class};
        Object[] objarray = new Object[]{context, cpcallback, json, hint, pi};

        // The check needs all four: a listed channel, API 23 or later, the server switch set to 1,
        // and a maker other than vivo. Only then is the stored dialog count read.
        int switchvalue = ZGBaseConfigHelper.getInstance().getSDKSwitch().getPayBySmsShowPermissionDialog();
        if ((mSdkName.equals("AND_GAME") || mSdkName.equals("MM_SMS")
                || mSdkName.equals("EGAME_SMS") || mSdkName.equals("UNI_PAY")
                || mSdkName.equals("MM_WX") || mSdkName.equals("MM_YASUO"))
                && Build.VERSION.SDK_INT >= 23
                && switchvalue == 1
                && !Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            SharedPreferences zgPreferences = context.getSharedPreferences("ZGGotoPermissionView", Context.MODE_PRIVATE);
            int numberShowPermissionDialog = zgPreferences.getInt("numberShowPermissionDialog", 0);
            // A stored count above 0 sets the three permission-dialog switches to 0, sends report
            // 7/7003 and does not forward pay, so cpcallback gets no result from this call.
            if (numberShowPermissionDialog > 0) {
                ZGBaseConfigHelper.getInstance().getSDKSwitch().setPayBySmsShowPermissionDialog(0);
                ZGBaseConfigHelper.getInstance().getSDKSwitch().setLoginShowPermissionDialog(0);
                ZGBaseConfigHelper.getInstance().getSDKSwitch().setBackShowPermissionDialog(0);
                ReportConstant.reportData(7, 7003, "");
            } else {
                invoke("pay", cls, objarray);
            }
        } else {
            // Every other channel or device goes straight to the target's pay.
            invoke("pay", cls, objarray);
        }

    }

    /**
     * The signature uses ZGPayInfo, not ZGPayObject, so the target must declare exactly that type.
     */
    public void pay2Cancle(Context context, IPluginCallback cpcallback, JSONObject json, String hint, ZGPayInfo pi) {
        // 平台SDK用于短信支付取消
        invoke("pay2Cancle", new Class[]{Context.class, IPluginCallback.class,
                JSONObject.class, String.class, ZGPayInfo.class}, new Object[]{context, cpcallback, json, hint, pi});
    }

    @Override
    public boolean exit(Context context, boolean ask) {
        // boolean.class matches only a target with a primitive boolean parameter, as
        // ThirdSdkAdapter.exit has; a null result means false.
        Object result = invoke("exit", new Class[]{Context.class, boolean.class}, new Object[]{context, ask});
        return result != null ? (Boolean) result : false;
    }

    public void showRealNameDialog(Context context, IPluginCallback callback) {
        invoke("showRealNameDialog", new Class[]{Context.class, IPluginCallback.class}, new Object[]{context, callback});
    }

    public int getType() {
        Object result = invoke("getType");
        return result != null ? (Integer) result : 0;
    }

    public boolean isPayOnline() {
        Object result = invoke("isPayOnline");
        // Defaults to true, the same as ThirdSdkAdapter's mPayOnline default, when the call yields
        // null.
        return result != null ? (Boolean) result : true;
    }

    public CarrierType getCarrier() {
        Object result = invoke("getCarrier");
        return result != null ? (CarrierType) result : null;
    }

    public int getMaxSDKVersion() {
        Object result = invoke("getMaxSDKVersion");
        // Falls back to ThirdSdkAdapter.ANDROID_SDK_VERSION (99).
        return result != null ? (Integer) result : ThirdSdkAdapter.ANDROID_SDK_VERSION;
    }

    public int getPaymentIdLength() {
        Object result = invoke("getPaymentIdLength");
        return result != null ? (Integer) result : 0;
    }

    public String getTipsType() {
        Object result = invoke("getTipsType");
        return result != null ? (String) result : null;
    }

    public String getSdkLocalVersion() {
        Object result = invoke("getSdkLocalVersion");
        return result != null ? (String) result : null;
    }

    public String getSdkSupportAccountSwitch() {
        // Calls getSupportAccountSwitch on the target; null gives "1".
        Object result = invoke("getSupportAccountSwitch");
        return result != null ? (String) result : "1";
    }

    public int isSupportVerify() {
        Object result = invoke("isSupportVerify");
        return result != null ? (Integer) result : 0;
    }

    public void verifyAccount(int state, JSONObject json, IVerifyListener listener) {
        // The boxed state is unboxed by reflection to match int.class.
        invoke("verifyAccount", new Class[]{int.class, JSONObject.class, IVerifyListener.class}, new Object[]{state, json, listener});
    }

    /**
     * Both arrays null calls a no-argument method; if one array is null and the other is not,
     * nothing is called and the result is null.
     */
    public Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args) {
        return ThirdSdkReflect.invoke1(mSdkName, methodName, parameterTypes, args);
    }

    private Object invoke(String methodName) {
        return invoke(methodName, null, null);
    }

    /**
     * Shorthand for the (Context, IPluginCallback) signature.
     */
    private Object invoke1(String methodName, Context context, IPluginCallback callback) {
        return invoke(methodName, new Class[]{Context.class, IPluginCallback.class}, new Object[]{context, callback});
    }

    /**
     * Shorthand for the (Context, IPluginCallback, JSONObject) signature.
     */
    private Object invoke2(String methodName, Context context, IPluginCallback callback, JSONObject arg) {
        return invoke(methodName, new Class[]{Context.class, IPluginCallback.class, JSONObject.class}, new Object[]{context, callback, arg});
    }
}
