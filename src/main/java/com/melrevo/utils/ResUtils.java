/*
 * Looks up resource ids by name in the app's own package, taken from the Context, for drawables,
 * view ids and layouts. getIdentifier returns 0 when no such resource exists.
 */
package com.melrevo.utils;

import android.content.Context;

/**
 * 获取sdk内部资源id
 *
 * 如果要使用的是drawable的图片资源：使用getDrawableId
 * 如果要使用view的id：使用getViewId
 * 如果要使用layout：使用getLayout
 */
public final class ResUtils {
    public static int getDrawableId(Context context, String res) {
        String name = context.getPackageName() + ":drawable/" + res;
        int id = context.getResources().getIdentifier(name, null, null);
        return id;

    }

    public static int getViewId(Context context, String res) {
        return context.getResources().getIdentifier(res, "id", context.getPackageName());
    }

    public static int getLayout(Context context,String res) {
        return context.getResources().getIdentifier(res, "layout", context.getPackageName());
    }

}
