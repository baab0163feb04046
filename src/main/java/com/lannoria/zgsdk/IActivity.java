/*
 * Receives an Activity's lifecycle events, each with the Activity it came from. androidx @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.lannoria.zgsdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public interface IActivity {
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
    
    /**
     * Unlike the others, this is not a standard Activity lifecycle callback.
     */
    void onKillProcess(Activity activity);
}
