/*
 * One app-level init hook, implemented by ThirdSdkException through a fixed SDK name.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

import com.melrevo.annotation.Keep;

/**
 * 捕获异常对外接口
 */
@Keep
public interface IException {
    void initApp(Context context);
}
