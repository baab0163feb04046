/*
 * Full-screen dialog that shows a payment web page in a ZGWebView and tells the plugin callback
 * when it closes. show displays the dialog, then opens a loading indicator that is closed when the
 * page finishes, fails to load or the dialog stops. Both closing paths, the web view asking to
 * dismiss and any direct dismiss call, go through dismiss, which reports H5_PAY_DIALOG_DISMISS
 * before closing.
 */
package com.lannoria.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lannoria.common.view.ZGProgressDialog;
import com.lannoria.common.view.ZGWebView;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGPayInfo;

public class ZenPayWebDialog extends AlertDialog {
    private String mUrl;
    private String mPaymentID;
    private ProgressDialog mProgress;
    private Context mContext;
    private IPluginCallback mCallback;
    private ZGPayInfo mPayInfo;

    public ZenPayWebDialog(Context context, String url, ZGPayInfo payInfo, IPluginCallback callback) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        mPayInfo = payInfo;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to fill the screen, and the web view is added at full size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ZGWebView mWebView = new ZGWebView(mContext, mUrl, new ZGWebView.Callback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();
            }

            @Override
            public void onDismiss() {
                dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgress();
            }
        }, null);
        setContentView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        // AlertDialog windows can block the soft keyboard; clearing these flags after super.show
        // and requesting a visible input state lets page fields receive text input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // A new indicator is created on every show; dismissProgress closes whichever one is
        // current.
        mProgress = new ZGProgressDialog(getContext(), ZGProgressDialog.TextStyle.IsLoading);
        mProgress.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    public void dismiss() {
        // The page closing ends the web pay: the pay centre is told, as ZGWebDialog tells its caller.
        mCallback.onFinished(ZGErrorCode.H5_PAY_DIALOG_DISMISS, "webview dismiss");
        super.dismiss();
    }

    private void dismissProgress() {
        // Checks for both a missing indicator and one already closed, because page events and
        // onStop may each call this.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }
}
