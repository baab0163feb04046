/*
 * Hosts a JavaScript-enabled web page that starts at a given URL and hands non-web URLs to other
 * installed apps. A custom WebViewClient lets http(s) requests load normally. For other schemes it
 * either opens the URL with an ACTION_VIEW intent and dismisses the view, or shows a toast and
 * reloads the first URL, usually copying user and game details to the clipboard first. Page
 * finish, load errors and dismissal are reported through the Callback given at construction. A
 * JavaScript object registered as "dismiss" lets the page close the view or pass protocol
 * messages, and the back key walks history before dismissing.
 */
package com.lannoria.common.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoria.gamelib.utils.ProtocolDispatcher;
import com.lannoria.gamelib.widgets.ZenWebView;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@Keep
public class ZGWebView extends WebView {

    /**
     * Receives page-finished, error and dismiss events; it is dereferenced without a null check,
     * so a null callback fails on the first event.
     */
    Callback mCallback;
    Context mContext;
    /**
     * Kept as the page to fall back to after a failed external launch, and as the reference site
     * for protocol messages from JavaScript.
     */
    String mFirstUrl;
    /**
     * Written on the UI thread in onPageStarted and read from the JavaScript bridge thread, hence
     * volatile.
     */
    volatile String mPageUrl;

    public ZGWebView(final Context context, final String firstUrl, Callback callback) {
        this(context, firstUrl, callback, null);
    }

    /**
     * A non-null jsHandler replaces the default DismissJavaScriptInterface under the same
     * JavaScript name "dismiss", so page scripts call it the same way either way.
     */
    public ZGWebView(final Context context, final String firstUrl, Callback callback,
                     Object jsHandler) {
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every started URL is recorded, including non-web schemes, so the same-site check
                // in onAndroidProtocol compares against whatever navigation began most recently.
                mPageUrl = url;
                if (url.startsWith("http") || url.startsWith("https")) {
                    super.onPageStarted(view, url, favicon);
                } else {
                    // Non-web URLs are redirected here: one containing "qq" returns to the first
                    // URL, while one containing "weixin" loads an empty URL. Any other scheme is
                    // left to shouldInterceptRequest.
                    if (url.contains("qq")) {
                        runUiFirstUrl(firstUrl);
                    } else if (url.contains("weixin")) {
                        runUiFirstUrl("");
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else if (url.contains("qq") && !AndroidUtils.isApkInstalled(mContext,"com.tencent.mobileqq")) {
                    ZGToast.showToast(context.getString(R.string.cysdk_phone_no_qq), 500);
                    runUiFirstUrl(firstUrl);
                    return null;
                } else {
                    // The clipboard is filled before any launch attempt, so it also happens on the
                    // launch-fail path below.
                    copyUserInfo(context);
                    if (url.contains("qq") || url.contains("weixin")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            mContext.startActivity(i);
                            mCallback.onDismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    } else if (url.contains("alipay")) {
                        if (AndroidUtils.isApkInstalled(context, "com.eg.android.AlipayGphone")) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mContext.startActivity(i);
                                mCallback.onDismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        } else {
                            return super.shouldInterceptRequest(view, url);
                        }
                    } else {
                        // Any other non-web scheme is treated as an unsupported launch.
                        ZGToast.showToast(context.getString(R.string.cysdk_launch_fail), 500);
                        runUiFirstUrl(firstUrl);
                        return null;
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Same routing as the String overload, used on newer API levels where WebView
                // passes a request object.
                if (request.getUrl().toString().startsWith("http") || request.getUrl().toString().startsWith("https")) {
                    return super.shouldInterceptRequest(view, request);
                } else if (request.getUrl().toString().contains("qq") && !AndroidUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
                    ZGToast.showToast(context.getString(R.string.cysdk_phone_no_qq), 500);
                    runUiFirstUrl(firstUrl);
                    return null;
                } else {
                    copyUserInfo(context);
                    if (request.getUrl().toString().contains("qq") || request.getUrl().toString().contains("weixin")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                            mContext.startActivity(i);
                            mCallback.onDismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    } else if (request.getUrl().toString().contains("alipay")) {
                        if (AndroidUtils.isApkInstalled(context, "com.eg.android.AlipayGphone")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                            mContext.startActivity(i);
                            mCallback.onDismiss();
                            return null;
                        } else {
                            return super.shouldInterceptRequest(view, request);
                        }
                    } else if (!request.isForMainFrame()) {
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        ZGToast.showToast(context.getString(R.string.cysdk_launch_fail), 500);
                        runUiFirstUrl(firstUrl);
                        return null;
                    }
                }
            }

        });

        // A transparent background lets whatever lies beneath show through until the page paints.
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = this.getSettings();
        if (null != settings) {
            // Enable Javascript
            settings.setJavaScriptEnabled(true);
        }

        if (null != jsHandler) {
            // The interface must be registered before loadUrl so the first page can see it.
            addJavascriptInterface(jsHandler, "dismiss");
        } else {
            addJavascriptInterface(new DismissJavaScriptInterface(this), "dismiss");
        }
        // The initial load comes last, after the client, settings and JavaScript bridge are in
        // place, so the first navigation is already routed by the client above.
        loadUrl(firstUrl);

    }

    /**
     * Posts to the main thread because WebView methods must run there, while callers such as
     * shouldInterceptRequest run on a worker thread.
     */
    private void runUiFirstUrl(final String firstUrl) {
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(firstUrl);
            }
        });
    }



    /**
     * Builds newline-separated labelled lines for user id and name (only when user info exists),
     * app name, the gameId extra when present, and channel, then sets them as the plain-text
     * primary clip. Any failure is only logged.
     */
    private void copyUserInfo(Context context) {
        try {
            String userID = "";
            String userName = "";
            if (ZGSDK.getInstance().getUserInfo()!=null){
                userID = "UserId： " + ZGSDK.getInstance().getUserInfo().getUserId() + "\n";
                userName = "UserName： " + ZGSDK.getInstance().getUserInfo().getAccountName() + "\n";
            }
            String appName = "GameName：" + AndroidUtils.getAppName(context) + "\n";
            String gameId = "";
            if (ZGSDKForLannoRia.getAppExtInfo().get("gameId") != null) {
                gameId = "UserId：" + ZGSDKForLannoRia.getAppExtInfo().get("gameId") + "\n";
            }
            String channel = "Channel：" + ZGSDKForLannoRia.getChannel();
            String content = userID + userName + appName + gameId + channel;
            // The check passes only on API 12 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {//如果大于Android3.0
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("ZGUserInfo", content);
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            ZGLog.e("jitao", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread and stops any load first. With dismiss false and history available
     * it steps back one page; otherwise, or with dismiss true, it reports onDismiss instead of
     * navigating.
     */
    public void goBack(final boolean dismiss) {
        AndroidUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                if (canGoBack() && !dismiss) {
                    goBack();
                } else {
                    mCallback.onDismiss();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here and never reaches the hosting activity, so closing
        // relies on goBack reaching onDismiss once history runs out.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page scripts as "dismiss". Its methods run on a WebView background thread, so
     * anything touching views is posted to the main thread.
     */
    class DismissJavaScriptInterface {
        /**
         * Leaves mWebView null, in which case callbackWeb does nothing.
         */
        public DismissJavaScriptInterface() {
        }

        ZGWebView mWebView;

        public DismissJavaScriptInterface(ZGWebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void onDismiss() {
            // Forces dismissal regardless of history, unlike the back key.
            goBack(true);
        }

        @JavascriptInterface
        public void onAndroidProtocol(final String msg) {
            // Messages are dropped once the current page has left the first URL's site, so only
            // pages on that site can drive ProtocolDispatcher.
            if (!ZenWebView.isSameSite(mPageUrl, mFirstUrl)) {
                return;
            }
            AndroidUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ProtocolDispatcher.handleProtocol(mContext, msg);
                }
            });
        }

        /**
         * Wraps type and value in JSON and runs the page's event function with it on the view's
         * thread. For example, type 2 and value "ok" evaluate
         * javascript:event('{"type":2,"value":"ok"}').
         */
        private void callbackWeb(final int type, final String value) {
            ZGLog.v("callback", "type=>" + type + " value=>" + value);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject();
                            json.putOpt("type", type);
                            json.putOpt("value", value);
                            mWebView.loadUrl("javascript:event('" + json.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host to react to the view. onDismiss is the signal to remove it.
     */
    public interface Callback {

        /**
         * Fired after an external app is launched, when the page calls dismiss.onDismiss(), or
         * when back is pressed with no history left.
         */
        void onDismiss();

        void onPageFinished(WebView view, String url);

        /**
         * Forwarded unchanged from the legacy WebViewClient error callback after default handling.
         */
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    }
}
