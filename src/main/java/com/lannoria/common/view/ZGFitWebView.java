/*
 * Shows one web page as a floating panel inside a FrameLayout, positioned and sized from a JSON
 * object. A single static RelativeLayout holds the current panel, so show first removes the
 * earlier one and remove drops that reference. The panel stacks a centred ProgressBar under a
 * full-size ZGWebView. The web view's page-finished and error callbacks take the progress bar out
 * and give the web view focus.
 */
package com.lannoria.common.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * 悬浮窗口
 */
public class ZGFitWebView {
    private static RelativeLayout mWebViewLayout;

    /**
     * 显示悬浮窗口
     * 
     * @param context 上下文环境
     * @param container 容器
     * @param object 参数
     */
    public static void show(Context context, FrameLayout container, JSONObject object) {
        // Only one panel exists at a time. It is removed from the container passed here, then the
        // static reference is cleared.
        remove(container);

        // Missing keys read as 0 and as the empty string, so JSON without width or height gives a
        // zero-sized panel.
        final int x = object.optInt("x");
        final int y = object.optInt("y");
        final int height = object.optInt("height");
        final int width = object.optInt("width");
        final String url = object.optString("url");

        final ProgressBar progressBar = new ProgressBar(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ZGWebView webview = new ZGWebView(context, url, new ZGWebView.Callback() {
            @Override
            public void onDismiss() {
                // nothing to do here
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (null != mWebViewLayout && null != progressBar) {
                    mWebViewLayout.removeView(progressBar);
                }
                view.requestFocus();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (null != mWebViewLayout && null != progressBar) {
                    mWebViewLayout.removeView(progressBar);
                }
                view.requestFocus();
            }
        });

        mWebViewLayout = new RelativeLayout(context);
        mWebViewLayout.addView(progressBar, params);

        mWebViewLayout.addView(webview, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webview.setFocusable(false);

        container.addView(mWebViewLayout, buildLayoutParams(width, height, x, y));
        container.invalidate();
    }

    /**
     * 删除悬浮窗口
     * 
     * @param container 容器
     */
    public static void remove(FrameLayout container) {
        if (null != mWebViewLayout) {
            container.removeView(mWebViewLayout);
            mWebViewLayout = null;
        }
    }

    /**
     * Example: x=10, y=20, width=300, height=200 gives a 300 by 200 pixel panel whose top-left
     * corner sits 10 pixels from the container's left edge and 20 from its top.
     */
    private static FrameLayout.LayoutParams buildLayoutParams(int width, int height, int x, int y) {
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width, height);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;

        return mLayoutParams;
    }
}
