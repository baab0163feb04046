/*
 * Shows a web page inside an AlertDialog, optionally sized as a fraction of the screen and covered
 * by a loading dialog until the page ends. Each constructor fills a WebDialogBuilder whose setters
 * write into a WebDialogParams from a static factory; show creates or reuses the dialog, shows it,
 * then has the params set window size, flags and a ZenWebView as content. Context and current
 * dialog are static, so while a dialog is still showing for the same context, a new ZenWebDialog
 * reuses that params object and dialog.
 */
package com.lannoria.gamelib.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lannoria.common.view.ZGProgressDialog;

public class ZenWebDialog {

    private WebDialogBuilder mWebDialogBuilder;

    /**
     * Scales stay 0 on a fresh params object, so the dialog fills the screen, and a loading dialog
     * is shown.
     */
    public ZenWebDialog(Context context, String webViewUrl) {
        super();
        mWebDialogBuilder = new WebDialogBuilder(context)
                .setWebViewUrl(webViewUrl);
    }

    /**
     * Example: scales 0.8 and 0.6 on a 1080 by 1920 display give an 864 by 1152 pixel window.
     */
    public ZenWebDialog(Context context, String webViewUrl, double widthScale,
            double highScale) {
        super();
        mWebDialogBuilder = new WebDialogBuilder(context)
                .setWebViewUrl(webViewUrl).setDialogWidthScale(widthScale)
                .setDialogHighScale(highScale);
    }

    /**
     * Passing true skips the loading dialog that show otherwise opens.
     */
    public ZenWebDialog(Context context, String webViewUrl, double widthScale,
            double highScale, boolean isDismissProgres) {
        super();
        mWebDialogBuilder = new WebDialogBuilder(context)
                .setWebViewUrl(webViewUrl).setDialogWidthScale(widthScale)
                .setDialogHighScale(highScale)
                .setDismissProgres(isDismissProgres);
    }

    public ZenWebDialog(Context context, String webViewUrl,
            WebViewCallback callback) {
        super();
        mWebDialogBuilder = new WebDialogBuilder(context)
                .setWebViewUrl(webViewUrl).setWebViewCallback(callback);
    }

    public AlertDialog show() {
        return mWebDialogBuilder.show();
    }

    /**
     * Setters write straight into the params object, so on a reused one, values from an earlier
     * dialog persist unless overwritten.
     */
    private static class WebDialogBuilder {

        private final WebDialogParams webDialogParams;

        WebDialogBuilder(Context context) {
            webDialogParams = WebDialogParams.getInstance(context);
        }

        WebDialogBuilder setWebViewCallback(WebViewCallback callback) {
            webDialogParams.mCallback = callback;
            return this;
        }

        WebDialogBuilder setDismissProgres(Boolean isDismissProgres) {
            webDialogParams.mDismissProgres = isDismissProgres;
            return this;
        }

        WebDialogBuilder setDialogWidthScale(double widthScale) {
            webDialogParams.mWidthScale = widthScale;
            return this;
        }

        WebDialogBuilder setDialogHighScale(double highScale) {
            webDialogParams.mHightScale = highScale;
            return this;
        }

        WebDialogBuilder setWebViewUrl(String webViewUrl) {
            webDialogParams.mUrl = webViewUrl;
            return this;
        }

        WebDialogBuilder setProgressDialog(ProgressDialog progressDialog) {
            webDialogParams.mProgress = progressDialog;
            return this;
        }

        /**
         * Returns the dialog still showing from an earlier show when the factory kept one,
         * otherwise a new empty AlertDialog.
         */
        AlertDialog create() {
            AlertDialog dialog;
            if (webDialogParams.mDialog == null) {
                dialog = new AlertDialog.Builder(webDialogParams.mContext)
                        .create();
            } else {
                dialog = webDialogParams.mDialog;
            }
            return dialog;
        }

        AlertDialog show() {
            AlertDialog dialog = create();
            try {
                // For an Activity context the dialog is shown only while the activity is alive; a
                // finishing one, or one destroyed on API 17 and up where isDestroyed exists, gets
                // the unshown dialog back without the page.
                if (webDialogParams.mContext instanceof Activity) {
                    Activity activity = (Activity) webDialogParams.mContext;
                    if (activity != null && !activity.isFinishing()) {
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (activity.isDestroyed()) {
                                return dialog;
                            }
                        }
                        dialog.show();
                    } else {
                        return dialog;
                    }

                }
                // Runs after show, because AlertDialog installs its own layout when first shown
                // and would replace content set earlier.
                webDialogParams.applyDialog(dialog);
                // Clearing these flags and asking for a visible soft input lets text fields in the
                // page take focus and raise the keyboard.
                dialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Created after applyDialog, whose dismissProgress reaches only one left from an
                // earlier show; the page's finish or error callback closes this one.
                if (!webDialogParams.mDismissProgres) {
                    webDialogParams.mProgress = new ZGProgressDialog(
                            webDialogParams.mContext,
                            ZGProgressDialog.TextStyle.IsLoading);
                    webDialogParams.mProgress.show();
                }
            } catch (Exception e) {
                // Any failure is only logged, and the dialog is still returned.
                e.printStackTrace();
            }
            return dialog;
        }

    }

    private static class WebDialogParams {

        /**
         * Single params object handed out by getInstance, replaced when the context changes or no
         * dialog is showing.
         */
        private static WebDialogParams sInstance;
        /**
         * Static though set by the constructor, so it always holds the context of the latest
         * object built.
         */
        private static Context mContext;
        /**
         * Dialog these params manage; cleared by getInstance once no longer showing and by the web
         * view's dismiss callback.
         */
        public static AlertDialog mDialog;
        private WebViewCallback mCallback;
        private ProgressDialog mProgress;
        private String mUrl;
        /**
         * Fractions of display width and height; either at 0 or below makes the dialog fill the
         * screen.
         */
        double mWidthScale;
        double mHightScale;
        boolean mDismissProgres;

        private WebDialogParams(Context context) {
            mContext = context;
        }

        /**
         * Example: a second call with the same Activity while its dialog shows returns the same
         * object; once that dialog is hidden, mDialog is cleared and a new object is built with
         * callback, URL, scales and progress flag at defaults.
         */
        static synchronized WebDialogParams getInstance(Context context) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog = null;
            }
            if (context != mContext || mDialog == null) {
                sInstance = new WebDialogParams(context);
            }
            return sInstance;
        }

        void applyDialog(final AlertDialog dialog) {
            // Recorded first so getInstance treats this dialog as the live one.
            mDialog = dialog;
            dismissProgress();
            // Pixel size of the default display, the base the scale factors multiply.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            if (mWidthScale <= 0 || mHightScale <= 0) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout(
                        (int) (dm.widthPixels * mWidthScale),
                        (int) (dm.heightPixels * mHightScale));
            }
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Dismiss closes the dialog and nulls mDialog, so the next getInstance builds a fresh
            // params object.
            ZenWebView webView = new ZenWebView(mContext, mUrl,
                    new ZenWebView.Callback() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            dismissProgress();
                        }

                        @Override
                        public void onDismiss() {
                            dialog.dismiss();
                            mDialog = null;
                        }

                        @Override
                        public void onReceivedError(WebView view,
                                int errorCode, String description,
                                String failingUrl) {
                            dismissProgress();
                        }
                    });
            webView.setWebViewCallback(mCallback);
            if (Build.VERSION.SDK_INT >= 11) {
                // hide the system bars in sticky immersive mode
                dialog.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                5894);
            }
            if (mWidthScale <= 0 || mHightScale <= 0) {
                dialog.setContentView(webView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                dialog.setContentView(webView, new ViewGroup.LayoutParams(
                        (int) (dm.widthPixels * mWidthScale),
                        (int) (dm.heightPixels * mHightScale)));
            }
        }

        /**
         * Does nothing when no loading dialog exists or it is already closed, so the repeated
         * calls from applyDialog, finish and error do no harm.
         */
        void dismissProgress() {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }

    }
}
