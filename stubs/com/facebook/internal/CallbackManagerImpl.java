/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the CallbackManager,
 * with the SDK's request codes (0xface for the login, then one per dialog).
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN = 0xface;
    public static final int SHARE = LOGIN + 1;
    public static final int MESSAGE = LOGIN + 2;
    public static final int GAME_REQUEST = LOGIN + 4;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // An unregistered code gives false here; the SDK then tries its static callbacks.
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
