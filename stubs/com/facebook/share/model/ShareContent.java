/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): what a share dialog
 * is given.
 */
package com.facebook.share.model;

/**
 * Empty here; the SDK's ShareContent holds the content URL, hashtag and more.
 */
public abstract class ShareContent {
}
