/*
 * Measures startup durations in static fields. startTime sets both marks; each appendTime adds "#"
 * plus the milliseconds since the previous mark and moves that mark, so calls 120 ms and then 30
 * ms apart build "#120#30". appendSdkUseTime and appendGameUseTime always measure from startTime.
 */
package com.lannoria.gamelib.utils;

import com.melrevo.annotation.Keep;

@Keep
public class TimeStatistics {
    static long mStartTime = 0;
    static long mStartUseTime = 0;
    static String sdkUseTime;
    static String gameUseTime;
    static StringBuilder sb = new StringBuilder();
    
    public static void startTime() {
        mStartUseTime = mStartTime = System.currentTimeMillis();
    }
    
    public static void appendTime(String msg) {
        if (sb == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long result = endTime - mStartTime;
        sb.append("#").append(result);
        mStartTime = endTime;
    }
    
    public static String getAllUseTime() {
        String str = null;
        if (sb != null) {
            str = sb.toString();
            // Drops the builder, so the string can be read once: later appends are ignored and
            // later calls return null.
            sb = null;
        }

        return str;
    }
    
    public static void appendSdkUseTime() {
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
