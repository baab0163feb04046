/*
 * Launches a WhatsApp text share for a share request and reports the outcome back through the
 * plugin layer. share() accepts only way 5 and passes it to shareUrl(), which stores the request
 * and starts the WhatsApp send activity for a result. When that activity returns,
 * onActivityResult() reports the stored request's transaction through shareResult(). A failure is
 * reported through the callback if the way is unsupported or no WhatsApp handler is installed. An
 * empty URL is reported through shareResult with code 0.
 */
package com.lannoria.washare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.zgsdk.ZGErrorCode;

import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkShare {
    private ZGShareInfo mShareInfo;
    private static ThirdPartySdk sInstance;

    /**
     * Lazy singleton; synchronized so two threads cannot each create an instance.
     */
    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    @Override
    public void init(Context context, JSONObject params) {
        // The application context is passed, so the SDK does not hold on to the caller's Activity.
        Twitter.initialize(context.getApplicationContext());
    }

    @Override
    public void share(Context context, ZGShareInfo shareInfo, final IPluginCallback callback) {
        int way = shareInfo.getWay();
        // Way 5 is the only case handled; any other value reports ERROR, and only when a callback
        // is given.
        switch (way) {
            // WhatsApp share
            case 5:
                shareUrl(context, shareInfo, callback);
                break;
            default:
                if (callback != null) {
                    callback.onFinished(ZGErrorCode.ERROR, "not support way");
                }
                break;
        }
    }

    private void shareUrl(Context context, ZGShareInfo shareInfo, IPluginCallback callback) {
        // An empty URL is reported through shareResult with code 0 and the request's transaction,
        // not through the callback, and mShareInfo is left unchanged.
        if (TextUtils.isEmpty(shareInfo.getUrl())) {
            shareResult(0, "url 为空", shareInfo.getTransaction());
            return;
        }
        // Stored before launching so that onActivityResult can find the transaction once the send
        // activity returns.
        this.mShareInfo = shareInfo;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareInfo.getUrl());
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the intent to the com.whatsapp package makes the system open WhatsApp
        // directly instead of a chooser.
        share.setPackage("com.whatsapp");
        // resolveActivity returns null when no installed app matches, which reports the failure
        // instead of launching. Launching casts the context, so it must be an Activity.
        if (share.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(share, 10001);
        } else if (callback != null) {
            callback.onFinished(ZGErrorCode.ERROR, "whatApps don't exist");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 10001 is reported as code 1, whatever resultCode is. This
        // relies on mShareInfo having been set by shareUrl before the launch.
        if (requestCode == 10001) {
            shareResult(1, "分享成功", mShareInfo.getTransaction());
        }
    }
}
