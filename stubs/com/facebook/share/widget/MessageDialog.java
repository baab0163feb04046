/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): the Messenger share
 * dialog. It needs the Messenger app (com.facebook.orca) and shares links: show sends the link to
 * Messenger with an ACTION_SEND Intent for a result.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog {
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null || !ShareLinkContent.class.isAssignableFrom(contentType)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(MESSENGER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void show(Activity activity, ShareContent content) {
        // Only the URL goes to Messenger as plain text; the SDK's dialog passes the whole content
        // through its own protocol.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(MESSENGER_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        activity.startActivityForResult(intent, CallbackManagerImpl.MESSAGE);
    }
}
