/*
 * Shares a link through the Twitter SDK's tweet composer. share() dispatches on the share info's
 * way, and only way 5 reaches shareUrl. shareUrl builds a composer with the image URI, the
 * description text and the link, then shows it. Any other way fails through the plugin callback
 * when one is given. No result is reported after the composer is shown, and onActivityResult does
 * nothing.
 */
package com.lannoria.twshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.zgsdk.ZGErrorCode;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkShare {

    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }

    @Override
    public void init(Context context, JSONObject config) {
        Twitter.initialize(context.getApplicationContext());
    }

    @Override
    public void share(Context context, ZGShareInfo shareInfo, IPluginCallback iPluginCallback) {
        switch (shareInfo.getWay()) {
            case 5: {
                shareUrl(context, shareInfo);
            }
            break;
            default: {
                if (iPluginCallback != null) {
                    iPluginCallback.onFinished(ZGErrorCode.ERROR, "not support way");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void shareUrl(Context context, ZGShareInfo shareInfo) {
        String url = shareInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            // An empty URL reports status 0 with the transaction through shareResult, not through
            // the plugin callback.
            shareResult(0, "url 为空", shareInfo.getTransaction());
            return;
        }
        // If java.net.URL rejects the URL, it throws before show(), so the composer never appears
        // and the exception is only printed.
        try {
            new TweetComposer.Builder(context)
                    .image(Uri.parse(shareInfo.getImageUrl()))
                    .text(shareInfo.getDescrption())
                    .url(new URL(url))
                    .show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

}
