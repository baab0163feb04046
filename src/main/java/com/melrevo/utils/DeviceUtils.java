package com.melrevo.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DeviceUtils {

    public static float dip2px(Context context, float dp) {
        // Not rounded; 10 dp at density 2.0 gives 20.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
