/*
 * Stand-in for the Play Core library (com.google.android.play:core): the permission, given by the
 * Play Store, to show the review flow once.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
