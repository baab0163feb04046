/*
 * Shows a full-screen, transparent WebView that opens a starting URL, lets its page call native
 * code through a JavaScript object named "dismiss", and sends links with other schemes out to
 * external apps. The constructor installs a WebViewClient whose request hooks pass http loads
 * through and turn other schemes into ACTION_VIEW intents. When that cannot be done, it shows a
 * toast and reloads the first URL. Bridge calls run only while ZenWebView.isSameSite accepts the
 * current page URL against the first URL, and go to the WebViewCallback from setWebViewCallback.
 * Replies return as javascript:event calls, and dismissal goes through goBack to the static
 * Callback.
 */
package com.lannoria.gamelib.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoria.gamelib.R;
import com.lannoria.gamelib.utils.ProtocolDispatcher;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.widget.ZGToast;

import org.json.JSONObject;

/**
 * JavaScript is switched on unconditionally in the constructor, so the lint warning for it is
 * suppressed on the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenSysWebView extends WebView {

    Context mContext;
    WebViewCallback mCallback2;
    /**
     * Static, so each new instance replaces the Callback that every instance's client hooks and
     * goBack call.
     */
    static Callback mCallback;
    /**
     * Kept as the fallback page after a failed external launch and as the reference site for every
     * bridge check.
     */
    String mFirstUrl;
    /**
     * Written on the UI thread by onPageStarted and read by bridge methods, which run on a WebView
     * background thread; volatile makes the latest page URL visible there.
     */
    volatile String mPageUrl;

    public interface Callback {
        void onPageFinished(WebView view, String url);

        void onDismiss();

        void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl);
    }

    public ZenSysWebView(final Context context, final String firstUrl,
            Callback callback) {
        // Passing null makes the main constructor install DismissJavaScriptInterface as the
        // "dismiss" bridge.
        this(context, firstUrl, callback, null);
    }

    public ZenSysWebView(final Context context, final String firstUrl,
            Callback callback, Object javaInterface) {
        // The client and the JS interface are set up before the final loadUrl, so the first page
        // already goes through these hooks and can see the "dismiss" object.
        super(context);
        mContext = context;
        mCallback = callback;
        mFirstUrl = firstUrl;
        mPageUrl = firstUrl;
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCallback.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url,
                    Bitmap favicon) {
                // Updated before any branching, so the same-site checks in the bridge always
                // compare against the page now starting.
                mPageUrl = url;
                if (url.startsWith("http") || url.startsWith("https")) {
                    super.onPageStarted(view, url, favicon);
                } else if (url.contains("qq")) {
                    loadUrl(firstUrl);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mCallback.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            // Non-http schemes are handed to the matching external app
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    String url) {
                // Returning null in every branch lets the WebView handle the request itself. Any
                // external launch or fallback happens here as a side effect.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else if (url.contains("qq")) {
                    // The app is launched only if the package is installed; otherwise the user
                    // sees a toast and the view goes back to the first URL.
                    if (AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        mContext.startActivity(intent);
                        mCallback.onDismiss();
                    } else {
                        ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_not_install_qq), 500);
                        loadUrl(firstUrl);
                    }
                } else if (url.contains("qq") || url.contains("weixin")
                        || url.contains("alipay")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    mContext.startActivity(intent);
                    mCallback.onDismiss();
                } else {
                    ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_launch_fail), 500);
                    loadUrl(firstUrl);
                }
                return null;
            }

            // This newer overload runs off the UI thread, so dismissal, toasts and loadUrl are
            // moved to the main thread with runOnMainThread. The intent itself is started
            // directly.
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                if (request.getUrl().toString().startsWith("http") || request.getUrl().toString().startsWith("https")) {
                    return super.shouldInterceptRequest(view, request);
                } else if (request.getUrl().toString().contains("qq")) {
                    if (AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
                        mContext.startActivity(intent);
                        AndroidUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onDismiss();
                            }
                        });
                    } else {
                        AndroidUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_not_install_qq), 500);
                                loadUrl(firstUrl);
                            }
                        });
                    }
                } else if (request.getUrl().toString().contains("qq") || request.getUrl().toString().contains("weixin")
                        || request.getUrl().toString().contains("alipay")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
                    mContext.startActivity(intent);
                    AndroidUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onDismiss();
                        }
                    });
                } else if (!request.isForMainFrame()) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    AndroidUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_launch_fail), 500);
                            loadUrl(firstUrl);
                        }
                    });
                }
                return null;
            }
        });
        // A transparent background lets the host screen show through wherever the page itself is
        // transparent.
        setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        // A caller-supplied object replaces the default bridge under the same JavaScript name, so
        // pages can keep calling dismiss.* either way.
        if (javaInterface != null) {
            addJavascriptInterface(javaInterface, "dismiss");
        } else {
            addJavascriptInterface(new DismissJavaScriptInterface(this),
                    "dismiss");
        }
        loadUrl(firstUrl);
    }

    /**
     * Inner class, so its bridge methods read the outer mPageUrl, mFirstUrl and mCallback2.
     * mWebView is only used to send replies, and the no-argument constructor leaves it null, so
     * callbackWeb then sends nothing.
     */
    class DismissJavaScriptInterface {

        ZenSysWebView mWebView;

        public DismissJavaScriptInterface() {
        }

        public DismissJavaScriptInterface(ZenSysWebView webview) {
            mWebView = webview;
        }

        @JavascriptInterface
        public void onDismiss() {
            // Forces dismissal even when there is back history, unlike the hardware back key.
            goBack(true);
        }

        @JavascriptInterface
        public void onAndroidProtocol(final String msg) {
            // Bridge calls are dropped silently while the current page fails the same-site check
            // against the first URL.
            if (!ZenWebView.isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            AndroidUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // The protocol message is dispatched on the main thread because bridge methods
                    // arrive on a background thread.
                    ProtocolDispatcher.handleProtocol(mContext, msg);
                }
            });
        }

        @JavascriptInterface
        public void onAndroidAction(final int type, String value) {
            if (!ZenWebView.isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            // Without a WebViewCallback the request is dropped and the page gets no reply.
            if (mCallback2 != null) {
                mCallback2.action(type, value, new IZGCallback() {

                    @Override
                    public void onFinished(String value) {
                        // The reply reuses the request's type so the page can match it to its
                        // call.
                        callbackWeb(type, value);
                    }

                    @Override
                    public void onError(ZGErrorCode errorCode, String value) {
                        try {
                            // Errors are wrapped as {"code":...,"data":...} and sent as the value
                            // string, so the page gets JSON nested inside the value field.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", errorCode.getCode());
                            jsonObject.put("data", value);
                            callbackWeb(type, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void onAndroidEvent(final int type, String value) {
            if (!ZenWebView.isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            if (mCallback2 != null) {
                // Events are one-way: a null callback means no reply reaches the page.
                mCallback2.onEvent(type, value, null);
            }
        }

        @JavascriptInterface
        public void onAndroidPay(final String value) {
            if (!ZenWebView.isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            if (mCallback2 != null) {
                mCallback2.pay(value, new IZGCallback() {

                    @Override
                    public void onFinished(String value) {
                        // Pay results always use type 35 whether they finish or fail; failures
                        // carry the code/data wrapper.
                        callbackWeb(35, value);
                    }

                    @Override
                    public void onError(ZGErrorCode errorCode, String value) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", errorCode.getCode());
                            jsonObject.put("data", value);
                            callbackWeb(35, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Example: type 35 and value "ok" load javascript:event('{"type":35,"value":"ok"}').
         * Posting to mWebView runs loadUrl on the UI thread whatever thread the callback finished
         * on.
         */
        private void callbackWeb(final int type, final String value) {
            ZGLog.v("callback", "type=>" + type + " value=>" + value);
            if (null != mWebView) {
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.putOpt("type", type);
                            jsonObject.putOpt("value", value);
                            mWebView.loadUrl("javascript:event('"
                                    + jsonObject.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void setWebViewCallback(WebViewCallback callback) {
        mCallback2 = callback;
    }

    /**
     * Runs on the main thread because it is reached both from the bridge thread and from key
     * events. Loading stops first, then the view either steps back in history or, if forced or
     * already at the start, reports onDismiss.
     */
    public void goBack(final boolean enforceDismiss) {
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                if (canGoBack() && !enforceDismiss) {
                    goBack();
                } else {
                    mCallback.onDismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed: it walks back through history and only dismisses
            // when there is none left.
            goBack(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
