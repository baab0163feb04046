/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): the share dialog.
 * Without the Facebook app only the web dialog is there, and it shares links: show starts
 * FacebookActivity for a result (extras "action" = "share", "href", "quote", "hashtag"); other
 * content is answered with an error. The Facebook service's answer is the result: RESULT_CANCELED
 * is a cancel, an "error_message" extra an error, otherwise the post was made ("post_id").
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED || data == null) {
                            callback.onCancel();
                        } else if (data.hasExtra("error_message")) {
                            callback.onError(new FacebookException(data.getStringExtra("error_message")));
                        } else {
                            callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
                        }
                        return true;
                    }
                });
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Only links here; the SDK also answers true for photos and videos when the Facebook app
        // is installed.
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        if (!(content instanceof ShareLinkContent)) {
            if (callback != null) {
                callback.onError(new FacebookException("Unable to show the provided content without the Facebook app"));
            }
            return;
        }
        ShareLinkContent link = (ShareLinkContent) content;
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("action", "share")
                .putExtra("href", String.valueOf(link.getContentUrl()))
                .putExtra("quote", link.getQuote())
                .putExtra("hashtag", link.getShareHashtag() != null ? link.getShareHashtag().getHashtag() : null),
                CallbackManagerImpl.SHARE);
    }
}
