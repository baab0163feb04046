/*
 * Shares a link through Facebook's Messenger dialog as one share plugin. share() dispatches on the
 * requested way: link shares go to shareUrl, and every other way is reported to the callback as an
 * error. Initialization and activity results need no work here. A single instance is handed out
 * through a synchronized lazy getter.
 */
package com.lannoria.msgshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.zgsdk.ZGErrorCode;

import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkShare {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null)
            sInstance = new ThirdPartySdk();
        return sInstance;
    }

    @Override
    public void init(Context context, JSONObject params) {

    }

    @Override
    public void share(Context context, ZGShareInfo info, IPluginCallback callback) {
        // Only way 5 reaches shareUrl. When the callback is null, the unsupported-way error is
        // simply dropped.
        switch (info.getWay()) {
            case 5://链接
                shareUrl(context, info, callback);
                break;
            default:
                if (callback != null) {
                    callback.onFinished(ZGErrorCode.ERROR, "not support way");
                }
                break;
        }
    }

    private void shareUrl(Context context, ZGShareInfo info, IPluginCallback callback) {
        String url = info.getUrl();
        // An empty url is reported through shareResult with the share's transaction, not through
        // the callback.
        if (TextUtils.isEmpty(url)) {
            shareResult(0, "url 为空", info.getTransaction());
            return;
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        // When the Messenger dialog cannot show link content, the callback, if present, gets an
        // error instead. A dialog that is shown reports nothing from here.
        boolean canShow = MessageDialog.canShow(content.getClass());
        if (canShow) {
            MessageDialog.show((Activity) context, content);
        } else if (callback != null) {
            callback.onFinished(ZGErrorCode.ERROR, "messenger version don't support or not installed");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
