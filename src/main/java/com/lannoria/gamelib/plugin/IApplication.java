/*
 * Single application-start hook, which ThirdSdkPush implements by forwarding to its SDK.
 */
package com.lannoria.gamelib.plugin;

import android.app.Application;

public interface IApplication {
    void initApp(Application application);
}
