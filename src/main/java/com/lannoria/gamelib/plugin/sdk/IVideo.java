/*
 * Two Context-based hooks, initApp and init, implemented by ThirdSdkVideo.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;

/**
 * 视频接口
 */
public interface IVideo {
    void initApp(Context context);

    void init(Context context);
}
