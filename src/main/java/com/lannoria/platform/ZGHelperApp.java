package com.lannoria.platform;

import android.app.Application;
import android.content.Context;

import com.lannoria.plugin.sdk.ThirdSdkDroidPlugin;

/**
 * 平台 Application 基类：插件化模块（如有）在这里接入 base context
 */
public class ZGHelperApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // Call super first so the Application has its base context before the plugin receives it.
        super.attachBaseContext(base);
        new ThirdSdkDroidPlugin().attachBaseContext(base);
    }
}
