/*
 * Single Context-based initApp hook, implemented by ThirdSdkVoice with a fixed SDK name.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

/**
 * 语音接口
 */
public interface IVoice {
    void initApp(Context context);
}
