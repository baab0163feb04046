/*
 * Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): tasks that
 * are already complete.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }
}
