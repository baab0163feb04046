/*
 * Wraps a WebView that loads a starting URL with JavaScript enabled and exposes a bridge object
 * named "dismiss" to the page. Navigation hooks record the current page URL. Non-http links whose
 * text contains "qq", "weixin" or "alipay" are handed to another app through a VIEW intent, after
 * which the view is dismissed; other non-http links show a toast and reload the first URL. Bridge
 * methods first check that the current page shares scheme and authority with the first URL, then
 * forward actions, events and payments to the WebViewCallback, whose results are sent back into
 * the page through its JavaScript event function. The back key steps through history and dismisses
 * once no history is left.
 */
package com.lannoria.gamelib.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
 * 基于webView封装界面<br>
 * 包含小返
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenWebView extends WebView {
    /**
     * Bridge object registered under "dismiss" unless the constructor is given its own jsObject.
     * Being an inner class, its methods read the outer view's fields, while mWebView is used only
     * to send results back to the page.
     */
    class DismissJavaScriptInterface {

        ZenWebView mWebView;

        /**
         * With this constructor mWebView stays null, so callbackWeb drops every result.
         */
        public DismissJavaScriptInterface() {

        }

        public DismissJavaScriptInterface(ZenWebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void onDismiss() {
            // Passing true makes goBack dismiss even when history exists, unlike the back key,
            // which passes false.
            goBack(true);
        }

        @JavascriptInterface
        public void onAndroidProtocol(final String msg) {
            // mPageUrl is updated on each page start, so once a link leaves the first URL's site
            // the bridge ignores calls from the page.
            if (!isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            // Calls from JavaScript arrive off the main thread, so the dispatch is moved onto the
            // main thread.
            AndroidUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    ProtocolDispatcher.handleProtocol(mContext, msg);
                }
            });
        }

        @JavascriptInterface
        public void onAndroidAction(final int type, String value) {
            if (!isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            if (mCallback2 != null) {
                // Success and error results both go back to the page under the same type number
                // the page passed in.
                mCallback2.action(type, value, new IZGCallback() {

                    @Override
                    public void onError(ZGErrorCode code, String data) {
                        try {
                            // Errors reach the page as a JSON string with "code" and "data" keys,
                            // over the same channel as success data.
                            JSONObject json = new JSONObject();
                            json.put("code", code.getCode());
                            json.put("data", data);

                            callbackWeb(type, json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String data) {
                        callbackWeb(type, data);
                    }
                });
            }
        }

        @JavascriptInterface
        public void onAndroidEvent(final int type, String value) {
            if (!isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            if (mCallback2 != null) {
                // Events are one-way: no callback is passed and nothing is sent back to the page.
                mCallback2.onEvent(type, value, null);
            }
        }

        @JavascriptInterface
        public void onAndroidPay(String value) {
            if (!isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            if (mCallback2 != null) {
                mCallback2.pay(value, new IZGCallback() {

                    @Override
                    public void onError(ZGErrorCode code, String data) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("code", code.getCode());
                            json.put("data", data);

                            // Payment results always go back under the fixed type 35, whatever the
                            // page sent.
                            callbackWeb(35, json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinished(String data) {
                        callbackWeb(35, data);
                    }
                });
            }
        }

        /**
         * 从底层接收消息并回调给web
         */
        private void callbackWeb(final int type, final String value) {

            ZGLog.v("callback", "type=>" + type + " value=>" + value);
            if (mWebView == null) {
                return;
            }

            // loadUrl has to run on the view's thread, so the script is posted rather than run
            // here.
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        json.putOpt("type", type);
                        json.putOpt("value", value);
                        // escape for use inside a single-quoted JS string literal
                        String script = json.toString().replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled first so the escapes JSON added survive
                        // JavaScript decoding, then single quotes are escaped. For example, a
                        // value it's arrives in the page as JSON text with it's intact.
                        mWebView.loadUrl("javascript:event('" + script + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Host hooks for closing the view and for page-load results. The WebViewClient set in the
     * constructor forwards to these hooks.
     */
    public interface Callback {
        public void onDismiss();

        public void onPageFinished(WebView view, String url);

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * Static, so it is shared by every instance and holds the callback passed to the most recent
     * constructor call.
     */
    static Callback mCallback;
    /**
     * Stays null until setWebViewCallback is called. While it is null, the bridge ignores actions,
     * events and payments.
     */
    WebViewCallback mCallback2;

    Context mContext;
    String mFirstUrl;
    /**
     * Written on the main thread by onPageStarted and read by bridge calls on another thread,
     * hence volatile. It starts as the first URL.
     */
    volatile String mPageUrl;

    public ZenWebView(Context context, final String firstUrl, Callback backCallback) {
        this(context, firstUrl, backCallback, null);
    }

    public ZenWebView(Context context, final String firstUrl, Callback backCallback, Object jsObject) {
        super(context);
        setWebChromeClient(new WebChromeClient());
        mContext = context;
        mCallback = backCallback;
        mFirstUrl = firstUrl;
        mPageUrl = firstUrl;
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCallback.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageUrl = url;
                // A non-http page start whose URL contains "qq" is not shown. The view goes back
                // to the first URL instead.
                if (!url.startsWith("http") && !url.startsWith("https") && url.contains("qq")) {

                    runUiFirstUrl(firstUrl);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This hook runs off the main thread, so reloads go through runUiFirstUrl.
                // Returning null leaves the load to the WebView.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // 跳转qq但未安装qq的单独处理
                    if (url.contains("qq")
                            && !AndroidUtils.isApkInstalled(ZenWebView.this.mContext, "com.tencent.mobileqq")) {
                        ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_not_install_qq), 500);
                        runUiFirstUrl(firstUrl);
                        return null;
                    }

                    // 跳转qq、微信支付和支付宝支付的单独处理
                    if (url.contains("qq") || url.contains("weixin") || url.contains("alipay")) {

                        // For example, a non-http URL containing "weixin" is opened by whichever
                        // app handles it, and the host is told to dismiss.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ZenWebView.this.mContext.startActivity(intent);
                        mCallback.onDismiss();

                    }

                    else {
                        ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_launch_fail), 500);
                        runUiFirstUrl(firstUrl);
                    }

                    return null;

                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Makes the same checks as the String overload, plus one more: a non-matching
                // non-http URL for a subframe goes to default handling, with no toast or reload.
                if (!request.getUrl().toString().startsWith("http") && !request.getUrl().toString().startsWith("https")) {
                    // 跳转qq但未安装qq的单独处理
                    if (request.getUrl().toString().contains("qq")
                            && !AndroidUtils.isApkInstalled(ZenWebView.this.mContext, "com.tencent.mobileqq")) {
                        ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_not_install_qq), 500);
                        runUiFirstUrl(firstUrl);
                        return null;
                    }

                    // 跳转qq、微信支付和支付宝支付的单独处理
                    if (request.getUrl().toString().contains("qq") || request.getUrl().toString().contains("weixin")
                            || request.getUrl().toString().contains("alipay")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        ZenWebView.this.mContext.startActivity(intent);
                        mCallback.onDismiss();

                    }

                    else if (!request.isForMainFrame()) {
                        return super.shouldInterceptRequest(view, request);
                    }

                    else {
                        ZGToast.showToast(context, context.getString(R.string.cysdk_lannoria_launch_fail), 500);
                        runUiFirstUrl(firstUrl);
                    }

                    return null;

                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });
        // A transparent background lets whatever lies behind the view show through wherever the
        // page draws nothing.
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
        }

        // A caller-supplied object replaces the default bridge entirely, so the site check and the
        // callbacks above apply only to the default bridge.
        if (jsObject != null) {
            addJavascriptInterface(jsObject, "dismiss");
        } else {
            addJavascriptInterface(new DismissJavaScriptInterface(this), "dismiss");// dismiss小返按钮的事件触发
        }

        // Loading starts only after the client and bridge are set, so the first page already sees
        // both.
        loadUrl(firstUrl);
    }

    /**
     * Whether a page comes from the first URL's site (scheme, host and port): the web views' bridges
     * take calls only from there, not from a site that a link led to.
     */
    public static boolean isSameSite(String pageUrl, String firstUrl) {
        // Example: a page with the same scheme and host as the first URL, but an explicit port
        // 8080 where the first URL has none, has a different authority, so the result is false.
        // Paths and queries are never compared.
        Uri page = Uri.parse(pageUrl);
        Uri first = Uri.parse(firstUrl);
        return TextUtils.equals(page.getScheme(), first.getScheme())
                && TextUtils.equals(page.getEncodedAuthority(), first.getEncodedAuthority());
    }

    /**
     * 统一跳转firstUrl的方法
     * 
     * @param firstUrl
     */
    private void runUiFirstUrl(final String firstUrl) {
        // loadUrl must run on the main thread, while callers include the intercept hook, which
        // runs on a background thread.
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ZenWebView.this.loadUrl(firstUrl);
            }
        });

    }

    /**
     * 设置WebView回调
     */
    public void setWebViewCallback(WebViewCallback callback) {
        mCallback2 = callback;
    }

    public void goBack(final boolean isWeb) {
        AndroidUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {

                // stopLoading runs first so a page still loading does not finish after the back
                // step or the dismiss.
                stopLoading();

                // Example: the back key with two pages in history goes back one page. With one
                // page, or when called from the page's onDismiss, the host's onDismiss is called.
                if (ZenWebView.this.canGoBack() && !isWeb) {
                    ZenWebView.this.goBack();
                } else {
                    mCallback.onDismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            goBack(false);

            // Returning true consumes the back key, so it is not passed on for default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
