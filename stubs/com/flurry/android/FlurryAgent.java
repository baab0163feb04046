/*
 * Stand-in for the Flurry SDK (com.flurry.android:analytics). There is no Flurry server here: the
 * session starts when the agent is built with an API key, and the events logged in it are kept, in
 * order (the real SDK sends them). Events before the session are dropped, as Flurry drops them.
 */
package com.flurry.android;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile String sApiKey;

    private FlurryAgent() {
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;
        private long continueSessionMillis;
        private int logLevel;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            this.continueSessionMillis = continueSessionMillis;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Only the API key is used; the log, crash capture, session and log level settings are
         * ignored, which the Flurry SDK applies.
         */
        public void build(Context context, String apiKey) {
            if (!TextUtils.isEmpty(apiKey)) {
                sApiKey = apiKey;
            }
        }
    }

    public static boolean isSessionActive() {
        return sApiKey != null;
    }

    public static void logEvent(String eventId) {
        if (isSessionActive()) {
            EVENTS.add(eventId);
        }
    }

    public static void logPayment(String productName, String productId, int quantity, double price, String currency,
                                  String transactionId, Map<String, String> params) {
        if (isSessionActive()) {
            EVENTS.add("payment " + productName + " " + productId + " x" + quantity + " " + price + currency + " "
                    + transactionId + " " + new TreeMap<>(params));
        }
    }
}
