/*
 * Keeps callbacks in a process-wide registry keyed by numeric ids, so code can pass a long id
 * around and later claim the callback with removeCallback.
 */
package com.lannoria.sdk.common;

import com.lannoria.sdk.IZenCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityCallbackManager {
    private static AtomicLong callbackId = new AtomicLong(0);

    private static Map<Long, IZenCallback> callbackMap = Collections
            .synchronizedMap(new HashMap<Long, IZenCallback>());

    public static long addCallback(IZenCallback callback) {
        if (callback == null) {
            return 0;
        }
        // Ids start at 1 and rise atomically, so 0 never names a stored callback and can mark a
        // null input.
        long id = callbackId.incrementAndGet();
        callbackMap.put(id, callback);
        return id;
    }

    public static IZenCallback removeCallback(long callbackId) {
        return callbackMap.remove(callbackId);
    }

    public static boolean isCallbackExist(long callbackId) {
        return callbackMap.containsKey(callbackId);
    }
}
