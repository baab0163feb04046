/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): a video with its
 * title and description to share.
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private final String contentTitle;
    private final String contentDescription;
    /**
     * No getters here; the SDK's content has getVideo, getContentTitle and getContentDescription.
     */
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        video = builder.video;
    }

    public static class Builder {
        private String contentTitle;
        private String contentDescription;
        private ShareVideo video;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
