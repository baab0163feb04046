/*
 * Receives the Application object for app-level initialization.
 */
package com.lannoria.zgsdk;

import android.app.Application;

import com.melrevo.annotation.Keep;

@Keep
public interface IApplication {
    void initApp(Application app);
}
