/*
 * Stand-in for Google Play's Install Referrer library (com.android.installreferrer:installreferrer):
 * there is no Play Store here, so each connection attempt reports, on the main thread, that the
 * referrer service is unavailable. No referrer is ever given.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private InstallReferrerClient() {
    }

    /**
     * The context is ignored here. The library's client binds to the Play Store service through
     * it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        throw new RemoteException("install referrer service unavailable");
    }
}
