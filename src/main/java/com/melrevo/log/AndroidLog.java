/*
 * ILog implementation that writes to android.util.Log, but only after openDebug has been called;
 * until then every method returns without output. The flag belongs to each instance, so a new
 * AndroidLog starts silent, and nothing here turns debug off again once opened. Both z overloads
 * are routed to the error priority, the same as e.
 */
package com.melrevo.log;

import android.util.Log;

public class AndroidLog implements ILog {

    /**
     * Starts false; only openDebug sets it, and no method resets it.
     */
    private boolean mDebugModle = false;


    @Override
    public void openDebug() {
        this.mDebugModle = true;
    }

    @Override
    public void v(final String tag, final String message) {
        if (!mDebugModle)
            return;
        Log.v(tag, message);
    }

    @Override
    public void v(final String tag, final String message, final Throwable exception) {
        if (!mDebugModle)
            return;
        Log.v(tag, message, exception);
    }

    @Override
    public void d(final String tag, final String message) {
        if (!mDebugModle)
            return;
        Log.d(tag, message);
    }

    @Override
    public void d(final String tag, final String message, final Throwable exception) {
        if (!mDebugModle)
            return;
        Log.d(tag, message, exception);
    }

    @Override
    public void i(final String tag, final String message) {
        if (!mDebugModle)
            return;
        Log.i(tag, message);
    }

    @Override
    public void i(final String tag, final String message, final Throwable exception) {
        if (!mDebugModle)
            return;
        Log.i(tag, message, exception);
    }

    @Override
    public void w(final String tag, final String message) {
        if (!mDebugModle)
            return;
        Log.w(tag, message);
    }

    @Override
    public void w(final String tag, final String message, final Throwable exception) {
        if (!mDebugModle)
            return;
        Log.w(tag, message, exception);
    }

    @Override
    public void e(final String tag, final String message) {
        if (!mDebugModle)
            return;
        Log.e(tag, message);
    }

    @Override
    public void e(final String tag, final String message, final Throwable exception) {
        if (!mDebugModle)
            return;
        Log.e(tag, message, exception);
    }

    /**
     * Logs at error priority, so in logcat its lines look the same as e with the same tag.
     */
    @Override
    public void z(String tag, String message) {
        if (!mDebugModle)
            return;
        Log.e(tag, message);
    }

    @Override
    public void z(String tag, String message, Throwable exception) {
        if (!mDebugModle)
            return;
        Log.e(tag, message, exception);
    }
}
