/*
 * Records elapsed times in static fields shared by the whole process. startTime fixes the
 * reference point, and each appendTime adds the gap since the previous mark to a "#"-separated
 * string. getAllUseTime returns that string once, then nulls the builder, which disables further
 * appends.
 */
package com.lannoria.common.utils;

import com.melrevo.annotation.Keep;

@Keep
public class TimeStatistics {
    static StringBuilder sb = new StringBuilder();
    static long mStartTime;
    static long mStartUseTime;
    static String sdkUseTime;
    static String gameUseTime;

    public static void startTime() {
        mStartUseTime = mStartTime = System.currentTimeMillis();
    }

    public static void appendTime(String message) {
        if (sb == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Example: startTime at 1000 ms, then marks at 1200 and 1500, yields "#200#300".
        sb.append("#").append(time - mStartTime);
        mStartTime = time;
    }

    public static String getAllUseTime() {
        String allTime = null;
        if (sb != null) {
            allTime = sb.toString();
            sb = null;
        }
        return allTime;
    }

    public static void appendSdkUseTime() {
        // Measured from startTime, not from the last appendTime mark.
        sdkUseTime = String.valueOf(System.currentTimeMillis() - mStartUseTime);
    }

    public static String getSdkUseTime() {
        return sdkUseTime;
    }

    public static void appendGameUseTime() {
        gameUseTime = String.valueOf(System.currentTimeMillis() - mStartUseTime);
    }

    public static String getGameUseTime() {
        return gameUseTime;
    }

}
