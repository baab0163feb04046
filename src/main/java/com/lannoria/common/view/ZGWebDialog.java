/*
 * An AlertDialog that hosts a ZGWebView for one URL, either full screen or sized as a fraction of
 * the display. A loading dialog shows from show() until the page finishes, the page fails or the
 * dialog stops. The web view's callbacks close the loading dialog or the dialog itself. dismiss
 * reports H5_PAY_DIALOG_DISMISS to an optional IPluginCallback before closing.
 */
package com.lannoria.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.annotation.Keep;

@Keep
public class ZGWebDialog extends AlertDialog {

	private Context mContext;
	private String mUrl;
	private ProgressDialog mProgress;
	/**
	 * These are fractions of the screen size, and both must be above 0 or the dialog fills the
	 * screen. The first two constructors leave them at 0. For example, 0.8 and 0.6 on a 1080x1920
	 * screen give 864x1152.
	 */
	double mWidthScale ;
	double mHightScale ;
	/**
	 * When true, show() creates no loading dialog.
	 */
	boolean mDismissProgres ;
	private IPluginCallback webviewCallback;
 
	public ZGWebDialog(Context context, String url) {
		super(context);
		mContext = context;
		mUrl = url;
	}
	
	public ZGWebDialog(Context context, String url, IPluginCallback webviewCallback) {
		super(context);
		mContext = context;
		mUrl = url;
		this.webviewCallback = webviewCallback;
	}
	
	public ZGWebDialog(Context context, String url,double widthScale,double hightScale) {
		super(context);
		mContext = context;
		mUrl = url;
		mWidthScale = widthScale;
		mHightScale = hightScale;

	}

	public ZGWebDialog(Context context, String url,double widthScale,double hightScale ,boolean isDismissProgres) {
		super(context);
		mContext = context;
		mUrl = url;
		mWidthScale = widthScale;
		mHightScale = hightScale;
		mDismissProgres = isDismissProgres;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity mActivity = (Activity) mContext;
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ZGWebView webView ;
		if(mWidthScale >0 && mHightScale >0){
			getWindow().setLayout((int)(metrics.widthPixels * mWidthScale), (int)(metrics.heightPixels * mHightScale));
		}else{
			getWindow().setLayout(-1, -1);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//设置webview
		 webView = new ZGWebView(mContext, mUrl, new ZGWebView.Callback() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgress();
			}

			@Override
			public void onDismiss() {
				ZGWebDialog.this.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				dismissProgress();
			}
		});

		if(mWidthScale >0 && mHightScale >0) {
			setContentView(webView, new ViewGroup.LayoutParams((int) (metrics.widthPixels * mWidthScale), (int) (metrics.heightPixels * mHightScale)));
		}else{
			setContentView(webView, new ViewGroup.LayoutParams(-1, -1));
		}

	}

	@Override
	public void show() {
		super.show();	
		// Cleared after super.show() so inputs in the page can take focus and request the soft
		// keyboard.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		try {
			if(!mDismissProgres) {
				// Any failure while creating or showing the loading dialog is printed, and
				// mProgress may then stay null.
				mProgress = new ZGProgressDialog(getContext(), ZGProgressDialog.TextStyle.IsLoading);
				mProgress.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog when this dialog stops, so it cannot outlive it.
		dismissProgress();
	}


	private void dismissProgress(){
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		// The callback runs on every dismiss, including the one triggered by the web view's
		// onDismiss.
		if(webviewCallback != null){
			webviewCallback.onFinished(ZGErrorCode.H5_PAY_DIALOG_DISMISS, "webview dismiss");
		}
		super.dismiss();
	}
}
