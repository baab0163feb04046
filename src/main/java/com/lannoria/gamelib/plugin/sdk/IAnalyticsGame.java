/*
 * Game-side tracking calls: payments, purchases, item use, bonuses, level start, fail and finish,
 * and error reports. Only reportError takes a Context. ThirdSdkAnalytics forwards each call to its
 * listed SDKs.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

/**
 * 针对游戏方面的统计功能
 */
public interface IAnalyticsGame {

    void pay(double amount, double coinAmount, int platform);

    void pay(double cash, String item, int itemNum, double price, int platform);

    void buy(String item, int itemNum, double price);

    void use(String item, int itemNum, double price);

    void bonus(double coinNum, int trigger);

    void bonus(String item, int itemNum, double coinNum, int trigger);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void reportError(Context context, String errorInfo);
}
