/*
 * Holds process-wide static SDK state: a registry of IZGCallback objects keyed by integer id, the
 * current user's JSON string with its parsed UserInfo, and a few flags. The three callback methods
 * lock the map itself, so each check-then-act sequence runs as one step. buildUserJson sets both
 * user fields from a fresh login JSON, and addParamUserJson later merges single keys into the
 * stored string.
 */
package com.lannoria.gamelib.basic;

import android.content.Context;

import com.google.gson.Gson;
import com.lannoria.gamelib.basic.model.UserInfo;
import com.lannoria.zgsdk.IZGCallback;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DevDefine {
	/**
	 * LinkedHashMap keeps insertion order; because the methods below also synchronize on this map,
	 * a containsKey followed by put or remove cannot interleave with another thread.
	 */
	private static Map<Integer, IZGCallback> mWebViewCallback = Collections.synchronizedMap(new LinkedHashMap<Integer, IZGCallback>());

	public static String mPreferenceName = "_sdk";

	public static boolean showPayType;

	public static UserInfo sUserInfo;
	public static String sUserJson;

	public static int ZG_WX_TYPE;

	/**
	 * Returns true only when the id was registered and has now been removed.
	 */
	public static boolean removeWebViewCallback(int id) {
		synchronized (mWebViewCallback) {
			boolean bContain = mWebViewCallback.containsKey(id);
			if (bContain) {
				mWebViewCallback.remove(id);
			}
			return bContain;
		}
	}

	/**
	 * A null callback is rejected, and an existing id is never overwritten, so a caller must
	 * remove the old entry first; both cases return false.
	 */
	public static boolean addWebViewCallback(int id, IZGCallback callback) {
		if (callback == null) {
			return false;
		}

		synchronized (mWebViewCallback) {
			boolean bContain = mWebViewCallback.containsKey(id);
			if (!bContain) {
				mWebViewCallback.put(id, callback);
				return true;
			}
		}

		return false;
	}

	public static IZGCallback getWebViewCallback(int id) {
		synchronized (mWebViewCallback) {
			if (mWebViewCallback.containsKey(id)) {
				return mWebViewCallback.get(id);
			}
		}

		return null;
	}

	/**
	 * If the stored JSON cannot be turned into an object, the string is returned unchanged;
	 * org.json's putOpt ignores a null key or value.
	 */
	public static String addParamUserJson(String key, Object value) {
		JSONObject jsonObject = JSONUtils.string2JSON(sUserJson);
		if (jsonObject != null) {
			try {
				jsonObject.putOpt(key, value);
				sUserJson = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sUserJson;
	}

	/**
	 * Adds the device "imei" to the incoming JSON and rebuilds sUserInfo from the result with
	 * Gson; if parsing yields null, sUserJson becomes the raw input and sUserInfo keeps its old
	 * value.
	 */
	public static String buildUserJson(Context cxt, String userJson) {
		JSONObject jsonObject = JSONUtils.string2JSON(userJson);
		if (jsonObject != null) {
			try {
				String imei = AndroidUtils.getImei(cxt);
				jsonObject.putOpt("imei", imei);
				userJson = jsonObject.toString();
				sUserInfo = new Gson().fromJson(userJson, UserInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		sUserJson = userJson;
		return sUserJson;

	}

}
