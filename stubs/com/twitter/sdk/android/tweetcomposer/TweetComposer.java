/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-composer): the composer sends the tweet
 * (text, link, image) to the Twitter app with ACTION_SEND, or, without the app, opens Twitter's web
 * intent https://twitter.com/intent/tweet in the browser.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static class Builder {
        private final Context context;
        private Uri image;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            String tweet = (text != null ? text + " " : "") + (url != null ? url : "");
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE)
                    .putExtra(Intent.EXTRA_TEXT, tweet.trim());
            if (image != null) {
                intent.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image);
            } else {
                intent.setType("text/plain");
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("https").authority("twitter.com")
                        .path("intent/tweet").appendQueryParameter("text", text != null ? text : "")
                        .appendQueryParameter("url", url != null ? url.toString() : "").build());
            }
            context.startActivity(intent);
        }
    }
}
