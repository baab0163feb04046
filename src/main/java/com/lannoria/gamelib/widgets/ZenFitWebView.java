/*
 * Overlays one web page on a FrameLayout at a position and size read from a JSON object, with a
 * centered spinner until loading ends or fails. show first removes any earlier overlay, then wraps
 * the spinner and a ZenSysWebView in a RelativeLayout placed by top-left margins. The overlay
 * lives in a static field cleared by remove and by the web view's dismiss callback.
 */
package com.lannoria.gamelib.widgets;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class ZenFitWebView {

    /**
     * The overlay currently on screen, or null; shared by every call, so at most one overlay
     * exists at a time.
     */
    private static RelativeLayout mWebViewLayout;

    public static void show(Context context, final FrameLayout layout,
            JSONObject objectParams, WebViewCallback callback) {
        // Clears the previous overlay so repeated calls replace it instead of stacking.
        remove(layout);
        final ZenSysWebView botNativeWebView;
        // optInt yields 0 for absent keys, so a missing width or height gives a zero-sized box,
        // while -1 or -2 act as MATCH_PARENT or WRAP_CONTENT.
        int x = objectParams.optInt("x");
        int y = objectParams.optInt("y");
        int height = objectParams.optInt("height");
        int width = objectParams.optInt("width");
        String url = objectParams.optString("url");
        final ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        proParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        botNativeWebView = new ZenSysWebView(context, url,
                new ZenSysWebView.Callback() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Reads the static field when the page ends, so the null check covers an
                        // overlay already taken down by remove or onDismiss.
                        if (mWebViewLayout != null && progressBar != null) {
                            mWebViewLayout.removeView(progressBar);
                        }
                        view.requestFocus();
                    }

                    @Override
                    public void onDismiss() {
                        // Removes whichever overlay the static field holds at that moment from the
                        // frame given to show.
                        remove(layout);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                            String description, String failingUrl) {
                        if (mWebViewLayout != null && progressBar != null) {
                            mWebViewLayout.removeView(progressBar);
                        }
                        view.requestFocus();
                    }
                });
        botNativeWebView.setWebViewCallback(callback);
        mWebViewLayout = new RelativeLayout(context);
        mWebViewLayout.addView(progressBar, proParams);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(botNativeWebView, webViewParams);
        // Example: x 20, y 40, width 600, height 400 gives a 600 by 400 pixel box whose top-left
        // corner sits 20 px from the frame's left and 40 px from its top.
        FrameLayout.LayoutParams params = buildLayoutParams(width, height, x,
                y);
        layout.addView(mWebViewLayout, params);
        layout.invalidate();
    }

    /**
     * Does nothing when no overlay is shown; otherwise detaches it and nulls the field so a later
     * show starts fresh.
     */
    public static void remove(FrameLayout layout) {
        if (mWebViewLayout != null) {
            layout.removeView(mWebViewLayout);
            mWebViewLayout = null;
        }
    }

    private static android.widget.FrameLayout.LayoutParams buildLayoutParams(
            int width, int height, int dx, int dy) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                height);
        // Anchoring to the top-left makes the margins act as absolute offsets inside the frame.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = dx;
        params.topMargin = dy;
        return params;
    }

}
