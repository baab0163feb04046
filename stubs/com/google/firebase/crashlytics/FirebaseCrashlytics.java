/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the process's
 * Crashlytics instance. There is no Crashlytics service here, so nothing is reported.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
