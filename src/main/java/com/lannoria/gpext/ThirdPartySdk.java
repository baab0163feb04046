/*
 * Asks Google Play for an in-app review. It makes a review request, and only when that request
 * succeeds is the returned ReviewInfo used to launch the review flow on the caller's Activity,
 * with one log line written when the flow completes.
 */
package com.lannoria.gpext;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.melrevo.log.ZGLog;

public class ThirdPartySdk {
    private static final String TAG = "Google Play";
    private static ThirdPartySdk sInstance;

    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }



    /**
     * The passed context must be an Activity, because it is cast for launching the flow. A failed
     * request ends silently, with no launch and no log.
     */
    public static void guideUserComment(Context context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    ZGLog.e(TAG, "guideUserComment success");
                });
            }
        });
    }
}
