/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-common): what a game request
 * says.
 */
package com.facebook.share.model;

/**
 * Only title and message here; the SDK's content also has recipients, data and filters.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private String title;
        private String message;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
