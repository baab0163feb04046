/*
 * Stand-in for the AnyThink/TopOn SDK's EU-traffic callback (com.anythink.core.api.NetTrafficeCallback).
 */
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEU);

    void onErrorCallback(String errorMsg);
}
