/*
 * Collects a real name and an ID number in a full-screen dialog, checks them locally, and sends
 * them as Base64 JSON through RequestApi.updateUserInfo under the key "idVerify". The
 * IVerifyListener hears success at once if the user is already marked as verified, or later once
 * the server accepts. It hears a cancel when the user skips, and a failure on error 1017 during
 * payment. idVerify 1 shows the close button, and 0 or 1 allow skipping. idVerify 2 hides the
 * close button and allows skipping only when ext has isPay true.
 */
package com.lannoria.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoria.plugin.sdk.IVerifyListener;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.lannoria.zgsdk.R;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZGVerifyDialog { 

	public void showRealNameDialog(final Activity activity,
			final int idVerify, final IVerifyListener callback) {

		// Passing a null ext means isPay is treated as false.
		showRealNameDialog(activity, idVerify, null, callback);

	}

	public void showRealNameDialog(final Activity activity,
			final int idVerify, final JSONObject ext,final IVerifyListener callback) {
		// Skips the dialog entirely and reports success with -1 and a null result.
		if (ZGSDK.getInstance().getUserInfo().getmHasRealName() == 1) {
			/**
			 * 如果已经实名了，直接回调成功
			 */
			callback.verifySuccess(-1,null);
			return;
		}
		//创建实名认证对话框并展示
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before setContentView, so the custom layout replaces the one
		// AlertDialog installs when it is first shown.
		dialog.show();
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.cy_dialog_real_name);
		dialog.getWindow().setLayout(-1, -1);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// AlertDialog sets ALT_FOCUSABLE_IM when it has no editable content. Clearing it lets the
		// EditTexts raise the soft keyboard.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		final EditText edRealName = (EditText) dialog.findViewById(R.id.et_real_name);
		final EditText edRealNameCard = (EditText) dialog.findViewById(R.id.et_real_name_card);
		TextView skipView = (TextView) dialog.findViewById(R.id.tv_real_name_skip);
		TextView commitView = (TextView) dialog
				.findViewById(R.id.tv_real_name_commit);
		ImageView closeView = (ImageView) dialog.findViewById(R.id.iv_real_name_close);
		// Any other value leaves the close button with its layout's visibility.
		if(idVerify == 1){
			closeView.setVisibility(View.VISIBLE);	
		}else if(idVerify == 2){
			closeView.setVisibility(View.GONE);
		}
			
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (idVerify == 1 || idVerify == 0) {
					callback.verifyCancel(activity.getString(R.string.cysdk_skip_attestation_but));
					dialog.dismiss();
				} else if (idVerify == 2) {
					// With no ext, or with isPay false, the skip is refused with a toast and the
					// dialog stays open. With isPay true, the cancel is reported and the dialog
					// closes.
					if(ext!=null?!ext.optBoolean("isPay", false):true){
						showToast(activity, activity.getString(R.string.cysdk_attestation_no_game));
					}else{
						callback.verifyCancel(activity.getString(R.string.cysdk_attestation_no_pay));
						dialog.dismiss();
					}
				}
			}
		};
		closeView.setOnClickListener(backListener);
		skipView.setOnClickListener(backListener);
		commitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(edRealName.getText().toString())) {
					showToast(activity, activity.getString(R.string.cysdk_enter_your_real_name));
					return;
				}

				if(!isIdCard(edRealNameCard.getText().toString())){
					showToast(activity, activity.getString(R.string.cysdk_id_num_is_error));
					return;
				}
				JSONObject result = new JSONObject();
				try {
					result.put("realName", edRealName.getText().toString());
					result.put("idCard", edRealNameCard.getText().toString());
				} catch (JSONException e) {
				}

				// Base64.DEFAULT inserts line breaks every 76 characters. replaceAll strips them,
				// so the payload is one line.
				String postData = Base64
						.encodeToString(result.toString().getBytes(), Base64.DEFAULT)
						.replaceAll("\r|\n", "");
				new RequestApi().updateUserInfo(activity, "idVerify", postData,
						activity.getString(R.string.cysdk_check_real_name_now), new IRequestCallback() {

							@Override
							public <T> void onFinished(T t, JSONObject ret) {
								// 请求成功后，将结果吐司出来
								showToast(activity, ret.optString("data"));
								// Marks the user as verified locally, so the next call returns
								// early at the top.
								ZGSDK.getInstance().getUserInfo().setmHasRealName(1);
								//验证成功
								callback.verifySuccess(-1,ret);
								if( dialog!= null ) {
									dialog.dismiss();
								}
							}

							@Override
							public void onError(String data) {

								try {
									JSONObject result = new JSONObject(data);
									int ret = result.optInt("ret");
									// Only error 1017 acts here. Other codes, or data that is not
									// JSON, leave the form open with no callback, so the user can
									// try again.
									if (ret == 1017) {
										boolean isPay = false;
										if(ext != null){
											isPay = ext.optBoolean("isPay", false);
										}
										// Opens a second dialog on top. In payment flows the
										// failure is reported and the form closes; otherwise the
										// form stays beneath.
										showRealNameErrorMore(activity,idVerify,isPay);
										if(isPay){
											callback.verifyFailure(data);
											if( dialog!= null ) {
												dialog.dismiss();
											}
										}
									}
								} catch (JSONException e) {
								}
							}

						});
			}
		});
	}

	/**
	 * A full-screen dialog that cannot be cancelled. Its button closes it, and for idVerify 2
	 * outside payment it also shows a warning toast.
	 */
	private void showRealNameErrorMore(final Activity activity,
			final int idVerify,final boolean isPay) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.cy_dialog_real_name_error_more);
		dialog.getWindow().setLayout(-1, -1);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		TextView cancleView = (TextView) dialog
				.findViewById(R.id.tv_real_name_error_cancle);
		cancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(idVerify == 2){
					if(!isPay){
						showToast(activity,activity.getString(R.string.cysdk_attestation_no_game));
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Requires 18 characters: 17 digits, then a digit, X or x. Characters 7 to 14 are read as
	 * year, month and day. The year must be above 1900, the month 1 to 12 and the day 1 to 31. The
	 * day is not checked against the month's length, so a date of 19990231 passes.
	 */
	private boolean isIdCard(String idNum) {

		Pattern pattern = Pattern.compile("^[0-9]{17}[0-9Xx]$");
		Matcher matcher = pattern.matcher(idNum);
		boolean isMatach = matcher.matches();
		if (isMatach) {
			int year = Integer.valueOf(idNum.substring(6, 10));
			int month = Integer.valueOf(idNum.substring(10, 12));
			int day = Integer.valueOf(idNum.substring(12, 14));
			if (year <= 1900 || month <= 0 || month > 12 || day <= 0
					|| day > 31) {
				isMatach = false;
			}
		}
		return isMatach;

	}

	/**
	 * Shows a short toast on the main thread. A null context or an empty message shows nothing.
	 */
	private void showToast(final Context context, final String errMsg) {
		if (context != null && !TextUtils.isEmpty(errMsg)) {
			AndroidUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
