/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): a video to share.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    /**
     * No getLocalUrl here, unlike the SDK.
     */
    private final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
