/*
 * Stand-in for the AnyThink/TopOn SDK's info on a shown ad (com.anythink.core.api.ATAdInfo). The
 * stand-in serves its ads itself, so an ad has no network firm (0) and no price (0); its source id is
 * the placement it was loaded for.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;

    public ATAdInfo(String adsourceId) {
        this.adsourceId = adsourceId;
    }

    public double getEcpm() {
        return 0;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}
