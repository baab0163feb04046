/*
 * Lifecycle hooks that each receive the Activity involved, plus result, intent and focus events.
 * ThirdSdkAnalytics relays each of them by name to its listed SDKs, except onKillProcess.
 */
package com.lannoria.gamelib.plugin;

import android.app.Activity;
import android.content.Intent;

import com.melrevo.annotation.Keep;

@Keep
public interface IActivity {

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent i);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent i);

    void onKillProcess(Activity activity);

}
