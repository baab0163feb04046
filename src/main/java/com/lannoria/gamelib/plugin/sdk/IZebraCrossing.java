/*
 * Scan, Bitmap generation from a message string, and JSON-configured init; ThirdSdkScanCrossing
 * forwards scan and generate to its SDK.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IZebraCrossing {
    void scan(Context context, int type);

    Bitmap generate(Context context, String message);

    void init(Context context, JSONObject pluginConfig);
}
