/*
 * Shares a URL through the system share sheet. share() checks the URL, keeps the share info and
 * starts a chooser for a plain-text send intent. onActivityResult() then reports the held share's
 * transaction through shareResult. The two calls share the singleton's mShareInfo, so a result is
 * reported only after a share with a non-empty URL has started. init only initializes the Twitter
 * SDK with the application context.
 */
package com.lannoria.systemshare;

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
    /**
     * Share info from the last share() call that had a non-empty URL. onActivityResult reads it to
     * find the transaction to report, and nothing here clears it.
     */
    private ZGShareInfo mShareInfo;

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
        String url = shareInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL is reported with status 0 before mShareInfo is touched, so any
            // earlier share info stays held.
            shareResult(0, "url 为空", shareInfo.getTransaction());
            return;
        }
        mShareInfo = shareInfo;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getUrl());

        // Verify the intent will resolve to at least one activity
        Intent sendIntent2 = Intent.createChooser(sendIntent, "Here is the title of Select box");
        // The cast below requires context to be an Activity. Request code 10000 must match the
        // check in onActivityResult.
        if(sendIntent2.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(sendIntent2, 10000);
        }else{
            iPluginCallback.onFinished(ZGErrorCode.ERROR, "Application can accept intent send don't exist");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Any result for code 10000 while a share is held is reported as shared, whatever
        // resultCode says, since the chooser gives no reliable outcome.
        if(requestCode == 10000 && mShareInfo != null){
            shareResult(1, "分享成功", mShareInfo.getTransaction());
        }
    }

}
