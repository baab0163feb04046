/*
 * Declares callbacks for showing a local notification and reacting to its tap or dismissal.
 */
package com.lannoria.gamelib.function.localPush;

import android.content.Context;

import com.melrevo.annotation.Keep;

@Keep
public interface LocalPush
{
    void showNotification(final Context context);
    void onNotificationClicked(final Context context);
    void onNotificationDismissed(final Context context);
}
