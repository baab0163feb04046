package com.melrevo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrevo.utils.AndroidUtils;

/**
 * 在主线程弹出系统 Toast
 */
public class ZGToast {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG，或以毫秒计的显示时长
     */
    public static void showToast(final Context context, final String text, final int duration) {
        // A null context or null or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Values above LENGTH_LONG are taken as milliseconds. The toast is shown short and
                // cancelled after that many milliseconds on the main looper.
                boolean inMs = duration > Toast.LENGTH_LONG;
                final Toast toast = Toast.makeText(context.getApplicationContext(), text, inMs ? Toast.LENGTH_SHORT : duration);
                toast.show();
                if (inMs) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, duration);
                }
            }
        });
    }
}
