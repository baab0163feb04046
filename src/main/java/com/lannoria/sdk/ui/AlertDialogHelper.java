/*
 * Builds and shows a payment-center dialog, filling in customer-service contacts, product name and
 * price, and choosing a portrait list layout or a landscape grid layout from the skin value and
 * the current screen orientation. A tapped pay item goes through payItem into one of three
 * channels: an SDK payment, an SMS payment whose details are first fetched by request and then
 * handed to a dispatcher, or a web payment dialog. Results come back through the caller's
 * IPluginCallback: some codes close the dialog at once, while others are held in callbackCode and
 * callbackData and reported only when the user closes or cancels the dialog. When skin 1 forces a
 * landscape screen into portrait, screenOrientationLandscape later restores landscape using the
 * orientation recorded in gameOrientation. A wrapper that shows the real-name verification dialog
 * is also included.
 */
package com.lannoria.sdk.ui;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.common.view.ZGVerifyDialog;
import com.lannoria.platform.model.pay.SDKPayType;
import com.lannoria.platform.model.pay.SMSPayInfo;
import com.lannoria.platform.model.pay.SMSPayType;
import com.lannoria.platform.pay.SDKPayHelper;
import com.lannoria.platform.pay.ZGPayObject;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.IVerifyListener;
import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.sdk.IZenCallback;
import com.lannoria.sdk.R;
import com.lannoria.sdk.LannoRiaErrorCode;
import com.lannoria.sdk.LannoRiaSDK;
import com.lannoria.sdk.ZenPayWebDialog;
import com.lannoria.sdk.common.LannoRiaConfig;
import com.lannoria.sdk.pay.PayCenterAdapter;
import com.lannoria.sdk.pay.LannoRiaPayCenterGroup;
import com.lannoria.sdk.pay.LannoRiaPayCenterItem;
import com.lannoria.sdk.web.ZenRequestId;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.service.RequestUtils;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlertDialogHelper {

    /**
     * Read once from the SDK singleton when the helper is created; showPayCenter and
     * showRealNameDialog both depend on it.
     */
    private LannoRiaConfig mConfig = LannoRiaSDK.getInstance().getConfig();
    /**
     * Fallback customer-service number, used only when mConfig is null; otherwise showPayCenter
     * overwrites it from the config.
     */
    private String mTel = "4000000000";
    private Object mCallbackData = "Close payment center";
    /**
     * Last result that the default branch of the item callback did not treat as final; a null
     * value makes close or cancel report PAY_CANCEL instead.
     */
    private ZGErrorCode callbackCode;
    private String callbackData;
    /**
     * Orientation the game had requested before any forced rotation, so the restore step can tell
     * sensor landscape from fixed landscape.
     */
    private int gameOrientation;


    public void showPayCenter(Activity activity, IPluginCallback callback, ZGPayInfo zgPayInfo,
                              LannoRiaPayCenterGroup gamePayCenterGroup, ZGPayObject zgPayObject) {
        // The dialog is shown first and its content replaced afterwards, so every findViewById
        // below searches the layout picked in the branch that follows.
        AlertDialog dialog = new AlertDialog.Builder(activity).show();
        //获取当前屏幕方向
        int orientation = activity.getResources().getConfiguration().orientation;
        //获取游戏当前屏幕方向
        gameOrientation = activity.getRequestedOrientation();
        //是否是强制转屏：皮肤为1且当前为横屏时
        boolean needRotate = gamePayCenterGroup.getSkin() == 1
                && orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Skin 1 always uses the portrait layout, skin 2 always the landscape layout, and any
        // other skin follows the orientation; for example, skin 3 on a portrait screen gets the
        // portrait layout and, further down, the list view.
        if (gamePayCenterGroup.getSkin() == 1) {
            //如果是横屏的，一点强制转屏成竖屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Forced only when the screen is landscape; needRotate records this so every
                // closing path can turn the screen back.
                screenOrientationPortrait(activity);
            }
            dialog.setContentView(R.layout.cy_dialog_pay_center_portrait);
            //从新设置window的属性
            Window window = dialog.getWindow();
            // Stretches the portrait dialog to fill the window and removes the decor padding so
            // the layout reaches the edges.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.getDecorView().setPadding(0, 0, 0, 0);
        } else if (gamePayCenterGroup.getSkin() == 2) {//单横屏
            dialog.setContentView(R.layout.cy_dialog_pay_center);
        } else {
            //其他皮肤，根据屏幕的方向来适应布局
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog.setContentView(R.layout.cy_dialog_pay_center);
            } else {
                // Same full-window setup as the skin 1 branch, for other skins on a portrait
                // screen.
                dialog.setContentView(R.layout.cy_dialog_pay_center_portrait);
                //从新设置window的属性
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
        }

        //联系客服
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(Color.parseColor("#FF868686"));
        if (mConfig != null) {
            // The configured number replaces the fallback and is kept in the field for later
            // calls.
            mTel = mConfig.getCustomerServiceTelephone();
        }

        // The number is shown as typed, but the tel: link drops hyphens, so "010-1234" dials
        // "tel:0101234".
        SpannableStringBuilder telSpannableStringBuilder = new SpannableStringBuilder(mTel);
        //设置客服电话的拨打链接
        telSpannableStringBuilder.setSpan(
                new URLSpan("tel:" +
                        mTel.replace("-", "")),
                0, telSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telSpannableStringBuilder.setSpan(serviceColorSpan, 0, telSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvServiceTel = dialog.findViewById(R.id.tvServiceTel);
        // LinkMovementMethod is what makes the URLSpan react to taps.
        tvServiceTel.setMovementMethod(LinkMovementMethod.getInstance());
        tvServiceTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvServiceTel.setText(telSpannableStringBuilder);

        //QQ客服
        if (mConfig != null) {
            // The contact value is captured by the click listener below, which copies it to the
            // clipboard, opens the messaging app through gotoQQ and shows a toast.
            String QQ = mConfig.getCustomerServiceQQ();
            SpannableStringBuilder QQStringBuilder = new SpannableStringBuilder(QQ);
            QQStringBuilder.setSpan(serviceColorSpan, 0, QQStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tvServiceQQ = dialog.findViewById(R.id.tvServiceQQ);
            tvServiceQQ.setMovementMethod(LinkMovementMethod.getInstance());
            tvServiceQQ.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvServiceQQ.setText(QQStringBuilder);
            tvServiceQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtils.setPrimaryClip(activity, QQ);
                    AndroidUtils.gotoQQ(activity);
                    showToast(activity, activity.getString(R.string.cysdk_customer_service_qq_copy));
                }
            });
        } else {
            TextView tvServiceQQ = dialog.findViewById(R.id.tvServiceQQ);
            // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
            // config.
            tvServiceQQ.setVisibility(View.INVISIBLE);
        }

        // 产品名称
        TextView tvProductName = dialog.findViewById(R.id.tvProductName);
        tvProductName.setText(zgPayInfo.getGoodsname());

        TextView tvPrice = dialog.findViewById(R.id.tvPrice);
        // Price is shown as returned by getPrice, prefixed with the yuan sign.
        tvPrice.setText("¥" + zgPayInfo.getPrice());

        // With no item data nothing is populated, and only the close button and cancel can end the
        // dialog.
        if (gamePayCenterGroup.getData() != null) {
            PayCenterAdapter adapter = new PayCenterAdapter(activity,
                    gamePayCenterGroup.getData());

            // One listener serves either the list or the grid, whichever view the chosen layout
            // holds.
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LannoRiaPayCenterItem item = adapter.getItem(position);
                    payItem(activity, new IPluginCallback() {
                        @Override
                        public void onFinished(ZGErrorCode code, String message) {
                            // SUCCEED closes the dialog and forwards the result;
                            // H5_PAY_DIALOG_DISMISS forwards but leaves the pay center open for
                            // another choice; H5_PAY_USE_TIME closes it if still showing; every
                            // other code is only stored and reported later by close or cancel.
                            switch (code) {
                                case SUCCEED:
                                    dialog.dismiss();
                                    //如果是强制转屏的，支付成功后需要还原成横屏
                                    if (needRotate) {
                                        screenOrientationLandscape(activity);
                                    }

                                    callback.onFinished(code, message);
                                    break;
                                case H5_PAY_DIALOG_DISMISS:
                                    callback.onFinished(code, message);
                                    break;
                                //需要关闭支付中心
                                case H5_PAY_USE_TIME:
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    //如果是强制转屏的，关闭后需要还原成横屏
                                    if (needRotate) {
                                        screenOrientationLandscape(activity);
                                    }
                                    callback.onFinished(code, message);
                                    break;
                                default:
                                    callbackCode = code;
                                    callbackData = message;
                                    break;

                            }
                        }
                    }, zgPayObject, item);
                }
            };
            //设置支付列表竖屏皮肤
            if (gamePayCenterGroup.getSkin() == 1) {
                // The view looked up here must match the layout chosen above: portrait layouts
                // hold lvPayContent and landscape layouts hold gvPayContent.
                ListView lvPayContent = dialog.findViewById(R.id.lvPayContent);
                lvPayContent.setAdapter(adapter);

                lvPayContent.setOnItemClickListener(onItemClickListener);
            } else if (gamePayCenterGroup.getSkin() == 2) {//设置单横屏界面
                GridView gvPayContent = dialog.findViewById(R.id.gvPayContent);
                gvPayContent.setAdapter(adapter);
                gvPayContent.setOnItemClickListener(onItemClickListener);
            } else {
                //其他皮肤，根据屏幕的方向来适应布局
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    GridView gvPayContent = dialog.findViewById(R.id.gvPayContent);
                    gvPayContent.setAdapter(adapter);
                    gvPayContent.setOnItemClickListener(onItemClickListener);
                } else {
                    ListView lvPayContent = dialog.findViewById(R.id.lvPayContent);
                    lvPayContent.setAdapter(adapter);
                    lvPayContent.setOnItemClickListener(onItemClickListener);
                }

            }

            // Tells the list or grid to draw the items the adapter was built with.
            adapter.notifyDataSetChanged();
        }

        ImageView ivFinish = dialog.findViewById(R.id.ivFinish);
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //如果是强制转屏的，关闭后需要还原成横屏
                if (needRotate) {
                    screenOrientationLandscape(activity);
                }

                // Reports the last stored result, or PAY_CANCEL if no item reported anything
                // outside the handled codes.
                callback.onFinished(callbackCode == null ? ZGErrorCode.PAY_CANCEL : callbackCode, callbackData);
            }
        });
        // Back-press or outside-touch cancellation takes the same restore-and-report path as the
        // close button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This dialog is the callback parameter, which shadows the outer variable.
                dialog.dismiss();
                //如果是强制转屏的，关闭后需要还原成横屏
                if (needRotate) {
                    screenOrientationLandscape(activity);
                }

                callback.onFinished(callbackCode == null ? ZGErrorCode.PAY_CANCEL : callbackCode, callbackData);
            }
        });
    }

    /**
     * 处理用户点击某项的逻辑
     */
    private void payItem(final Context context, final IPluginCallback callback,
                         ZGPayObject gamePayObject, LannoRiaPayCenterItem item) {
        // A null item shows a toast and starts no payment.
        if (item == null) {

            showToast(context, context.getString(R.string.cysdk_pay_params_no_userful));
            return;
        }

        ZGPayInfo zgPayInfo = gamePayObject.getPayInfo();

        final String itemType = item.getPayFunc();
        final int payType = item.getPayType();

        //设置支付form 来源于支付中心
        final ZGPayObject gamePayObject1 = new ZGPayObject(zgPayInfo);
        gamePayObject1.setPayForm("payCenter");

        // The item's pay function picks the channel; any value other than "sdk", "sms" or "web"
        // does nothing.
        switch (itemType) {
            case "sdk":
                //设置第一次启动支付页面成功
                gamePayObject1.setAfterFirstPay(true);
                SDKPayType sdkPayType = new SDKPayType();
                sdkPayType.setPayType(payType);

                SDKPayHelper sdkPayHelper = new SDKPayHelper(context, gamePayObject1, new IPluginCallback() {
                    @Override
                    public void onFinished(ZGErrorCode code, String message) {

                        // The SDK result is passed straight to the pay-center callback, where the
                        // switch in showPayCenter decides whether to close.
                        callback.onFinished(code, message);
                    }
                }, sdkPayType);

                sdkPayHelper.pay();
                break;
            case "sms":
                // Payment info is requested first with a loading message; the SMS flow starts only
                // when the returned data is an SMSPayInfo, and onError reports nothing.
                new RequestApi().getSMSPayInfo(zgPayInfo, payType, new IRequestCallback() {

                    @Override
                    public <T> void onFinished(T data, JSONObject json) {
                        if (data instanceof SMSPayInfo) {
                            SMSPayInfo payInfo = (SMSPayInfo) data;

                            //创建一个list装载SMS对象
                            List<SMSPayInfo> smsPayInfos = new ArrayList<>(1);
                            smsPayInfos.add(payInfo);

                            SMSPayType smsPayType = new SMSPayType();
                            smsPayType.setPayType(payType);
                            smsPayType.setPayInfos(smsPayInfos);
                            smsPayType.setPaymentId(payInfo.getPaymentId());
                            ThirdSdkDispatcher sdkDispatcher = new ThirdSdkDispatcher("ZGSMS");

                            // The type array and the argument array must keep the same length and
                            // order for the dispatcher's "payAfterUi" call.
                            Class<?>[] p1 = new Class[]{Context.class, ZGPayObject.class, IPluginCallback.class, SMSPayType.class};
                            Object[] p2 = new Object[]{context, gamePayObject1, callback, smsPayType};
                            sdkDispatcher.invoke("payAfterUi", p1, p2);
                        }
                    }

                    @Override
                    public void onError(String tag) {

                    }
                }, context, context.getString(R.string.cysdk_loading_please_waite));
                break;
            case "web":
                // The chosen pay type is appended to the web payment URL together with the pay
                // info, and the result is left to the web dialog's callback.
                Map<String, Object> map = new HashMap<>();
                map.put("selectPayType", payType);

                String url = RequestUtils.appendPayInfoToUrl(ZenRequestId.GOTO_WEB_PAY.getUrl(), map, zgPayInfo);
                ZGLog.e("PayCenter", "url: " + url);

                ZenPayWebDialog zenPayWebDialog = new ZenPayWebDialog(context, url, zgPayInfo, callback);
                zenPayWebDialog.show();
                break;
        }
    }


    /**
     * 设置竖屏
     */
    private void screenOrientationPortrait(Activity activity) {
        // Used only for skin 1 on a landscape screen.
        activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * 横屏
     */
    private void screenOrientationLandscape(Activity activity) {
        // Sensor landscape is restored only if the game had requested it; any other earlier value,
        // including portrait, becomes fixed landscape.
        if (gameOrientation == SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    public void showRealNameDialog(Activity activity, final IZenCallback callback) {
        ZGVerifyDialog zgVerifyDialog = new ZGVerifyDialog();
        // Each verifier outcome maps to one IZenCallback call, with failure reported as
        // NO_SUPPORT.
        zgVerifyDialog.showRealNameDialog(activity, mConfig.getIdVerify(), new IVerifyListener() {
            @Override
            public void verifySuccess(int i, JSONObject jsonObject) {
                callback.onSuccess(null);
            }

            @Override
            public void verifyCancel(String s) {
                callback.onCancel(s);
            }

            @Override
            public void verifyFailure(String s) {
                callback.onError(LannoRiaErrorCode.NO_SUPPORT, s);
            }
        });
    }


    /**
     * 显示土丝
     */
    private void showToast(final Context context, final String message) {

        // Null context or empty message shows nothing; the toast is posted to the main thread so
        // callers on other threads can use it.
        if (context != null && !TextUtils.isEmpty(message)) {

            AndroidUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
