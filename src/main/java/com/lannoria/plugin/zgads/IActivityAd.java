/*
 * Extends the IActivity lifecycle callbacks with an onCreate hook that receives the Activity.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;

import com.lannoria.zgsdk.IActivity;

public interface IActivityAd extends IActivity {
    void onCreate(Activity activity);
}
