/*
 * Stand-in for the AnyThink/TopOn SDK's init listener (com.anythink.core.api.ATSDKInitListener).
 */
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String errorMsg);
}
