/*
 * Stand-in for the Play Core library (com.google.android.play:core): the in-app review. The Play
 * Store (com.android.vending) runs the review; without it on the device the request fails. The
 * review flow opens the app's page in the Play Store, where the review is written.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public class ReviewManager {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return Tasks.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new IllegalStateException("Play Store not found"));
        }
    }

    /**
     * Ignores reviewInfo and opens the store page; Play Core reviews inside the app.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                .setPackage(PLAY_STORE_PACKAGE));
        return Tasks.forResult(null);
    }
}
