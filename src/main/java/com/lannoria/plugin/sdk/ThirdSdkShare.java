/*
 * Routes share requests to per-platform share plugins, which it calls by name through
 * ThirdSdkReflect. The list of plugins comes from the SDK config, read once in the constructor.
 * share either calls a plugin's share method directly, when the request names a supported type and
 * a scene above zero, or shows a grid dialog of platform icons whose click sets type and scene and
 * then calls the plugin. init and onActivityResult fan out to the listed plugins, adding the WX
 * and QQ plugins when YYB_SHARE is listed. Results reach the caller as a JSON string through a
 * static callback, and a static isShare flag lets onResume report an unfinished share as
 * cancelled.
 */
package com.lannoria.plugin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoria.common.view.ZGToast;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkShare implements IShare {

    /**
     * Static, so shared by all instances: set when a share starts and cleared only by the
     * three-argument shareResult, which is how onResume tells an unanswered share from a finished
     * one.
     */
    private static boolean isShare;//分享动作

    private        Context         mContext;
    /**
     * Static and overwritten by each share call, so results from any path, including the dialog
     * and onResume, go to the most recent caller.
     */
    private static IPluginCallback mCallback;

    /**
     * Transaction of the share in progress; onResume reports it, and the three-argument
     * shareResult sets it to null after use.
     */
    private static String  mTransaction;
    /**
     * Plugin names as they appear in the configured share list; request types are upper-cased
     * before lookup, so "wx_share" matches WX_SHARE.
     */
    private        String  FIELD_WX_SHARE   = "WX_SHARE";
    private        String  FIELD_SINA_SHARE = "SINA_SHARE";
    private        String  FIELD_QQ_SHARE   = "QQ_SHARE";
    private        String  FIELD_YYB_SHARE  = "YYB_SHARE";
    private        String  FIELD_FB_SHARE   = "FB_SHARE";
    private        String  FIELD_TW_SHARE   = "TW_SHARE";
    private        String  FIELD_WA_SHARE   = "WA_SHARE";
    private        String  FIELD_MSG_SHARE  = "MSG_SHARE";
    /**
     * Configured plugin names, filled by the constructor and read by init, share and
     * onActivityResult.
     */
    ArrayList<String> mShareList;

    public ThirdSdkShare() {
        try {
            // If reading the config throws, the trace is printed and mShareList stays null.
            mShareList = ZGBaseConfigHelper.getInstance().getSDKConfig().getShareList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, JSONObject data) {

        // Describes the init(Context, JSONObject) signature, passed with the matching values to
        // ThirdSdkReflect.invoke.
        Class[] parameterTypes = new Class[2];
        parameterTypes[0] = Context.class;
        parameterTypes[1] = JSONObject.class;

        Object[] parameterValues = new Object[2];
        parameterValues[0] = context;
        parameterValues[1] = data;

        for (int i = 0; i < mShareList.size(); i++) {
            ThirdSdkReflect.invoke(mShareList.get(i), "init", parameterTypes, parameterValues);
            // The YYB check sits inside the loop, so it runs once per listed entry: with
            // [YYB_SHARE, FB_SHARE] the WX and QQ plugins each receive init twice.
            if (mShareList.contains(FIELD_YYB_SHARE)) {          //yyb分享是初始化微信和qq分享
                ThirdSdkReflect.invoke(FIELD_WX_SHARE, "init", parameterTypes, parameterValues);
                ThirdSdkReflect.invoke(FIELD_QQ_SHARE, "init", parameterTypes, parameterValues);
            }
        }
    }

    @Override
    public void share(Context context, ZGShareInfo shareInfo, IPluginCallback callback) {
        // Both are kept in fields because the dialog path runs later on the main thread and reads
        // them from there.
        mContext = context;
        mCallback = callback;
        if (shareInfo == null) {
            // A missing request fails at once with ERROR and leaves isShare and mTransaction
            // unchanged.
            mCallback.onFinished(ZGErrorCode.ERROR, "");
        } else {
            // Set before any branch, so even an unsupported type sets it; that branch clears it
            // again through shareResult.
            isShare = true;
            mTransaction = shareInfo.getTransaction();
            String shareType = shareInfo.getType();
            // No type means the user picks: the dialog offers every configured platform that has
            // icons.
            if (TextUtils.isEmpty(shareType)) {
                ArrayList<ShareIcon> icons = new ArrayList<>();
                if (mShareList.contains(FIELD_WX_SHARE)) {
                    icons.add(ShareIcon.SHARE_TO_WX_SESSION);  //微信聊天
                    icons.add(ShareIcon.SHARE_TO_WX_TIME_LINE);//朋友圈
                }
                if (mShareList.contains(FIELD_SINA_SHARE)) {
                    icons.add(ShareIcon.SHARE_TO_SINA);
                }
                if (mShareList.contains(FIELD_QQ_SHARE)) {
                    icons.add(ShareIcon.SHARE_TO_QQ_SESSION);       //QQ分享
                    icons.add(ShareIcon.SHARE_TO_QZONE_SESSION);    //QQ空间分享
                }
                // If both WX_SHARE and YYB_SHARE are listed, the WX icons appear twice, and the
                // same holds for QQ_SHARE.
                if (mShareList.contains(FIELD_YYB_SHARE)) {          //应用宝渠道微信和QQ
                    icons.add(ShareIcon.SHARE_TO_WX_SESSION);
                    icons.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                    icons.add(ShareIcon.SHARE_TO_QQ_SESSION);
                    icons.add(ShareIcon.SHARE_TO_QZONE_SESSION);
                }
                if (mShareList.contains(FIELD_FB_SHARE)) {
                    icons.add(ShareIcon.SHARE_TO_FACEBOOK);
                }

                showShareDialog(icons, shareInfo);

            } else if (mShareList.contains(shareType.toUpperCase()) || (mShareList.contains(FIELD_YYB_SHARE)) && (shareType.equalsIgnoreCase(FIELD_WX_SHARE)
                    || shareType.equalsIgnoreCase(FIELD_QQ_SHARE))) {
                // Reached when the upper-cased type is listed, or when YYB_SHARE is listed and the
                // type is wx_share or qq_share in any case; for example, type "qq_share" with list
                // [YYB_SHARE] gets here. A scene above zero means the target is already chosen, so
                // the plugin named by the type is called directly with the stored callback.
                if (shareInfo.getScene() > 0) {
                    ThirdSdkReflect.invoke(shareType, "share",
                            new Class[]{Context.class, ZGShareInfo.class, IPluginCallback.class},
                            new Object[]{context, shareInfo, mCallback});
                } else {
                    // Scene zero or below: only this type's icons are shown so the user picks the
                    // scene; a listed type with no branch here, such as TW_SHARE, yields an empty
                    // grid.
                    ArrayList<ShareIcon> icons = new ArrayList<>();
                    if (shareType.toUpperCase().equals(FIELD_WX_SHARE)) {
                        icons.add(ShareIcon.SHARE_TO_WX_SESSION);
                        icons.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                    } else if (shareType.toUpperCase().equals(FIELD_SINA_SHARE)) {
                        icons.add(ShareIcon.SHARE_TO_SINA);
                    } else if (shareType.toUpperCase().equals(FIELD_QQ_SHARE)) {
                        icons.add(ShareIcon.SHARE_TO_QQ_SESSION);
                        icons.add(ShareIcon.SHARE_TO_QZONE_SESSION);
                    } else if (shareType.toUpperCase().equals(FIELD_YYB_SHARE)) { //应用宝渠道微信和QQ
                        icons.add(ShareIcon.SHARE_TO_WX_SESSION);
                        icons.add(ShareIcon.SHARE_TO_WX_TIME_LINE);
                        icons.add(ShareIcon.SHARE_TO_QQ_SESSION);
                        icons.add(ShareIcon.SHARE_TO_QZONE_SESSION);
                    } else if (shareType.toUpperCase().equals(FIELD_FB_SHARE)) {
                        icons.add(ShareIcon.SHARE_TO_FACEBOOK);
                    }

                    showShareDialog(icons, shareInfo);
                }
            } else {
                // Unsupported type: the toast text is also sent as flag 2, and that call clears
                // isShare.
                ZGToast.showToast(context.getString(R.string.cysdk_not_support_share_type));
                shareResult(2, context.getString(R.string.cysdk_not_support_share_type), shareInfo.getTransaction());
            }
        }
    }

    /**
     * If isShare is still true when an activity resumes, nothing has been reported since share was
     * called, so flag 2 "Share cancellation" is sent for the stored transaction.
     */
    public void onResume(Activity activity) {
        ZGLog.e("share", "share onResume isShare:" + isShare);
        if (isShare) {
            shareResult(2, "Share cancellation", mTransaction);
        }
    }

    /**
     * 结果回调经由SDK公共接口返回给客户端
     *
     * @param flag 分享结果状态码
     * @param desc 结果描述
     */
    @Deprecated
    public void shareResult(int flag, String desc) {
        // Returns without reporting when no share call has stored a callback yet.
        if (mCallback == null)
            return;

        // Unlike the three-argument form, this one leaves isShare and mTransaction unchanged and
        // sends no transaction.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flag", flag);
            jsonObject.put("desc", desc);
            jsonObject.put("extInfo", "");
            jsonObject.put("platform", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outcome is carried in flag; the code passed to onFinished is SUCCEED in every case.
        mCallback.onFinished(ZGErrorCode.SUCCEED, jsonObject.toString());
    }

    public void shareResult(int flag, String desc, String transaction) {
        // Cleared before the null check, so onResume will not report a cancellation even when
        // there is no callback to notify.
        isShare = false;

        if (mCallback == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flag", flag);
            jsonObject.put("desc", desc);
            jsonObject.put("transaction", transaction);
            jsonObject.put("extInfo", "");
            jsonObject.put("platform", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The transaction is used up by this result.
        mTransaction = null;
        mCallback.onFinished(ZGErrorCode.SUCCEED, jsonObject.toString());
    }


    /**
     * The open share dialog, assigned inside the posted runnable and dismissed by the item click
     * listener.
     */
    private AlertDialog mDialog;

    private void showShareDialog(final ArrayList<ShareIcon> ShareIcons, final ZGShareInfo shareInfo) {

        // Building the dialog is posted through AndroidUtils.runOnMainThread and uses the mContext
        // stored by share.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // R.id.iv_finish is passed with the layout to the custom dialog helper; tapping
                // outside the dialog also cancels it.
                mDialog = AndroidUtils.showCustomDialog(mContext, R.layout.cy_dialog_share, R.id.iv_finish);
                mDialog.setCanceledOnTouchOutside(true);

                GridView gvShare = (GridView) mDialog.findViewById(R.id.gv_share);
                gvShare.setAdapter(new ShareAdapter(ShareIcons));
                gvShare.setOnItemClickListener(getOnItemClickListener(shareInfo));
            }
        });
    }

    /**
     * 根据点击的图标设置分享类型和分平台，重新创建分享接口
     */
    private AdapterView.OnItemClickListener getOnItemClickListener(final ZGShareInfo shareInfo) {
        return (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position is the ShareIcon, which picks the
                // plugin name and scene written into the caller's shareInfo.
                ShareIcon shareIcon = (ShareIcon) parent.getAdapter().getItem(position);
                switch (shareIcon) {
                    // For WX, scene 1 is chat and 2 is timeline; QQ likewise uses 1 for friends
                    // and 2 for QZone.
                    case SHARE_TO_WX_SESSION:  //微信聊天
                        shareInfo.setType("wx_share");
                        shareInfo.setScene(1);
                        break;
                    case SHARE_TO_WX_TIME_LINE: //微信朋友圈
                        shareInfo.setType("wx_share");
                        shareInfo.setScene(2);
                        break;
                    case SHARE_TO_SINA:       //新浪微博
                        // After the toast, Sina still goes on to the SINA_SHARE plugin, with the
                        // scene left as the caller set it.
                        ZGToast.showToast("Sina WeiBo is not support");
                        shareInfo.setType("sina_share");
                        break;
                    case SHARE_TO_QQ_SESSION: //QQ好友
                        shareInfo.setType("qq_share");
                        shareInfo.setScene(1);
                        break;
                    case SHARE_TO_QZONE_SESSION: //QQ空间
                        shareInfo.setType("qq_share");
                        shareInfo.setScene(2);
                        break;
                    case SHARE_TO_FACEBOOK:
                        // No scene is set, so the value the caller passed is kept.
                        shareInfo.setType("fb_share");
                        break;
                    default:
                        break;
                }
                mDialog.dismiss();

                Class[] parameterTypes = new Class[3];
                parameterTypes[0] = Context.class;
                parameterTypes[1] = ZGShareInfo.class;
                parameterTypes[2] = IPluginCallback.class;

                Object[] parameterValues = new Object[3];
                parameterValues[0] = mContext;
                parameterValues[1] = shareInfo;
                parameterValues[2] = mCallback;
                // Types are set in lower case above and upper-cased here, so "wx_share" calls the
                // WX_SHARE plugin's share with the stored context and callback.
                ThirdSdkReflect.invoke(shareInfo.getType().toUpperCase(), "share", parameterTypes, parameterValues);

                mDialog.dismiss();
            }
        });
    }

    /**
     * Forwards activity results to each listed plugin; when YYB_SHARE is listed, it also forwards
     * them to the QQ plugin once per entry, as init does.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Class[] parameterTypes = new Class[3];
        parameterTypes[0] = int.class;
        parameterTypes[1] = int.class;
        parameterTypes[2] = Intent.class;

        Object[] parameterValues = new Object[3];
        parameterValues[0] = requestCode;
        parameterValues[1] = resultCode;
        parameterValues[2] = data;

        for (int i = 0; i < mShareList.size(); i++) {
            ThirdSdkReflect.invoke(mShareList.get(i), "onActivityResult", parameterTypes, parameterValues);
            if (mShareList.contains(FIELD_YYB_SHARE)) {          //yyb分享时也转发给qq分享
                ThirdSdkReflect.invoke(FIELD_QQ_SHARE, "onActivityResult", parameterTypes, parameterValues);
            }
        }
    }
}
