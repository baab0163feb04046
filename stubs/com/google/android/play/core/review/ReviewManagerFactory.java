/*
 * Stand-in for the Play Core library (com.google.android.play:core): makes the ReviewManager.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
