/*
 * Event, page and custom reports keyed by an event id with an optional label. Also a no-argument
 * updateSessionProperties and onPageDisAnalytic, which takes only a Context; ThirdSdkAnalytics
 * forwards all of them.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

/**
 * 统计接口
 */
public interface IUtAnalytics {
    void onEventAnalytic(Context context, String eventId);

    void onPageAnalytic(Context context, String eventId);

    void onEventAnalytic(Context context, String eventId, String label);

    void onPageAnalytic(Context context, String eventId, String label);

    void onCustomAnalytic(Context context, String eventId, String label);

    void updateSessionProperties();

    void onPageDisAnalytic(Context context);
}
