/*
 * Overlays an ad view on an activity's window by wrapping it in a RelativeLayout and attaching
 * that wrapper to the window's decor view, then detaches it again on request. Both addView and
 * removeView post their work to the main thread. The two fields carry the attached wrapper from
 * the first to the second, so removeView only acts once an addView has run.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class AdCustomView {

    FrameLayout layout;
    RelativeLayout subLayout;

    public void addView(Activity activity, View view, JSONObject rect) {
        addView(activity, view, rect, false);
    }

    public void addView(Activity activity, View view, JSONObject rect, boolean isMatch) {
        addView(activity, view, rect, false, false);
    }

    public void addView(Activity activity, View view, JSONObject rect, boolean isMatch, boolean isVisibility) {
        // The work is posted to the main thread because views can only be changed there. The
        // activity checks below therefore run when the post executes, not when addView is called.
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    ZGLog.e("cowboy", "activity is null or finish");
                    return;
                }
                if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    ZGLog.e("cowboy","activity isDestroyed");
                    return;
                }
                // The decor view is the window's root, so a wrapper added to it draws over the
                // activity's content. Any other root type is refused because
                // FrameLayout.LayoutParams are used below.
                View decorView = activity.getWindow().getDecorView();
                if (!(decorView instanceof FrameLayout)) {
                    ZGLog.e("cowboy", "DecorView not instanceof FrameLayout");
                    return;
                }
                // Each call overwrites both fields. If addView runs twice without removeView, only
                // the latest wrapper is tracked for removal.
                layout = (FrameLayout) decorView;
                subLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams sublp;
                if (isMatch) {
                    sublp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    sublp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                sublp.addRule(RelativeLayout.CENTER_IN_PARENT);

                if (isVisibility && subLayout!=null){
                    subLayout.setVisibility(View.GONE);
                }

                subLayout.addView(view, sublp);
                FrameLayout.LayoutParams lp ;

                // A missing or non-numeric type reads as 0 and falls to the explicit rectangle
                // branch. The rect object itself must not be null.
                int type = rect.optInt("type",0);
                // type 1: fixed-height strip at the bottom center
                if (type == 1) {
                    // 55 dp is converted to pixels. For example, at density 2.0 this gives
                    // (int)(110 + 0.5) = 110 px.
                    int height = AdUtils.dip2px(activity,55);
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }else {
                    // These values are used as pixels, and absent keys give 0.
                    int x = rect.optInt("x");
                    int y = rect.optInt("y");
                    int width = rect.optInt("width");
                    int height = rect.optInt("height");
                    lp = AdUtils.buildLayoutParams(width, height, x, y);
                }

                layout.addView(subLayout, lp);
                layout.invalidate();
            }
        });
    }

    /**
     * This is posted to the same main-thread queue as addView, so a removeView called after
     * addView runs after it. Clearing both fields makes further calls do nothing until the next
     * addView.
     */
    public void removeView() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (layout != null && subLayout != null) {
                    layout.removeView(subLayout);
                    ZGLog.e("cowboy", "removeView subLayout");
                    subLayout.removeAllViews();
                    subLayout = null;
                    layout = null;
                }
            }
        });
    }
}
