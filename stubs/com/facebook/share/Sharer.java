/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-share): a share's result.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
        /**
         * No getPostId here, unlike the SDK's Result.
         */
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
