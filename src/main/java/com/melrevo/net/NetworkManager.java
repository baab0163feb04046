/*
 * Single entry point for network calls, routing each request either to a socket connection or to
 * NetworkHttp. init must run first, to keep the application context and to create the HTTP queues.
 * initSocket fetches a proxy address list over HTTP and connects the socket to a randomly picked
 * entry; its failure paths mark the socket as unusable. JSON and string requests use the socket
 * only when socket use is flagged, the param is not marked HTTP and the socket reports a
 * connection; image uploads always go over HTTP.
 */
package com.melrevo.net;

import android.content.Context;
import android.text.TextUtils;

import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.net.webproxy.util.WProxyAddress;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *********************************************************************************************
 * 功能Function： 网络请求管理器
 * <br>功能Function：    1.HTTP网络访问
 * <br>功能Function：    2.Socket链接维护
 * <br>功能Function：    3.Socket发送请求
 *********************************************************************************************
 */
@Keep
public class NetworkManager {
	public static final String TAG = "SDK_NETWORK";
	private static NetworkManager sInstance = null;
	/**
	 * Static, but assigned in the constructor, which the singleton runs once.
	 */
	private static NetworkHttp mHttp = null;
	/**
	 * Body params of the last socket address request, captured in initSocket.
	 */
	private Map<String, Object> publicParam = null;
	/**
	 * Set once init has run; nothing in this file resets it.
	 */
	private boolean hadInitNetwork = false; // 是否已经初始化网络
	private static NetworkSocket mSocket = null;
	private ArrayList<WProxyAddress> mWPAddressList;
	/**
	 * Read by NetworkHttp.httpRetCollect to decide whether failed requests are recorded; true by
	 * default.
	 */
	private boolean mHttpCollect = true; // http上报
	/**
	 * Application context, so holding it does not keep an Activity alive; NetworkHttp uses it to
	 * show toasts.
	 */
	private Context mContext;

	private NetworkManager() {
		mHttp = NetworkHttp.getInstance();
		mSocket = NetworkSocket.getInstance();
	}

	public Map<String, Object> getPublicParam() {
		return publicParam;
	}

	public boolean isHadInitNetwork() {
		return hadInitNetwork;
	}

	public boolean isHttpCollect() {
		return mHttpCollect;
	}

	public void setHttpCollect(boolean isHttpCollect) {
		this.mHttpCollect = isHttpCollect;
	}

	public Context getContext() {
		return mContext;
	}


	/**
	 * The only place in this file that can set isSocketAvailable to true; the address callbacks
	 * only clear it.
	 */
	public void setIsSocketAvailable(boolean isSocketAvailable) {
		this.isSocketAvailable = isSocketAvailable;
	}

	private boolean isSocketAvailable = false; //socket 上次获取可用列表是否成功

	public static synchronized NetworkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkManager();
		}
		return sInstance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public void init(Context context) {
		// Must run before any add method, since it creates NetworkHttp's queues.
		mContext = context.getApplicationContext();
		mHttp.init(mContext);
		hadInitNetwork = true;
	}

	/**
	 * 初始化SOCKET链接
	 * 
	 * @param httpParamBuilder
	 *            获取socket地址列表的请求
	 */
	public void initSocket(HttpParamBuilder httpParamBuilder) {
		initSocket(httpParamBuilder, false);
	}

	/**
	 * 初始化SOCKET链接
	 * 
	 * @param httpParamBuilder
	 *            获取socket地址列表的请求
	 * @param isAsyn
	 *            是否使用次要请求队列
	 */
	public void initSocket(HttpParamBuilder httpParamBuilder, boolean isAsyn) {
		// A null response, a ret other than 1, an empty plist or a list with no parsed address
		// each clear isSocketAvailable.
		INetworkListener socketListener = new INetworkListener() {

			@Override
			public void onFinished(JSONObject response) {
				if (response == null) {
					isSocketAvailable=false;
					return;
				}
				if (response.optInt("ret") == 1) {
					JSONArray plistArray = response.optJSONArray("plist");

					if (plistArray == null || plistArray.length() == 0) {
						isSocketAvailable=false;
						return;
					}
					ZGLog.d(TAG, "Socket address list:" + response.toString());
					mWPAddressList = new ArrayList<WProxyAddress>();
					for (int i = 0; i < plistArray.length(); i++) {
						WProxyAddress wProxyAddress;
						try {
							wProxyAddress = new WProxyAddress();
							// Each entry supplies host through optString and port through optInt,
							// so a missing port becomes 0 and is later rejected by
							// initSocketConnection.
							JSONObject jsonObject = (JSONObject) plistArray.get(i);
							wProxyAddress.setHost(jsonObject.optString("host"));
							wProxyAddress.setPort(jsonObject.optInt("port"));
							mWPAddressList.add(wProxyAddress);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (mWPAddressList == null || mWPAddressList.size() == 0) {
						isSocketAvailable=false;
						return;
					}
					// With 3 addresses, nextInt(3) returns 0, 1 or 2, spreading clients across the
					// list.
					int idx = new Random().nextInt(mWPAddressList.size()); // 随机选择一个地址连接
					initSocketConnection(mWPAddressList.get(idx).getHost(), mWPAddressList.get(idx).getPort());
				} else {
					isSocketAvailable=false;
				}
			}

			@Override
			public void onError(String error) {
				ZGLog.d(TAG, error);
				isSocketAvailable=false;
			}
		};
		// The listener is attached before sending, and the request goes through addJsonReq, so it
		// may itself use the socket if one is already usable.
		publicParam = httpParamBuilder.getHttpParam().getBodyParams();
		httpParamBuilder.setListener(socketListener);
		addJsonReq(httpParamBuilder.getHttpParam(), isAsyn);
	}

	/**
	 * 开始链接SOCKET
	 * 
	 * @param host
	 *            IP地址
	 * @param port
	 *            端口号
	 */
	private void initSocketConnection(String host, int port) {
		// Skips connecting when the host is empty or the port is 0 or negative.
		if (TextUtils.isEmpty(host) || port <= 0) {
			return;
		}
		mSocket.init(host, port);
	}

	/**
	 * 发送JsonObject请求
	 * 
	 * @param http
	 *            请求包装类
	 */
	public void addJsonReq(final HttpParam http) {
		addJsonReq(http, false);
	}

	/**
	 * 发送JsonObject请求
	 * 
	 * @param httpParam
	 *            请求包装类
	 * @param isAsyn
	 *            是否使用次要请求队列
	 */
	public void addJsonReq(final HttpParam httpParam, final boolean isAsyn) {
		if (httpParam == null) {
			ZGLog.d(TAG, "htppParam is null");
			return;
		}
		// socket链接上了，且不是HTTP类型，就走socket
		ZGLog.d(TAG, "isSocketAvailable:" + isSocketAvailable + " httpParam.isHttp():" + httpParam.isHttp()
				+ " mSocket.socketConnect():" + mSocket.socketConnect());

		// All three must hold; otherwise the request falls back to HTTP on the queue picked by
		// isAsyn, a flag the socket path ignores.
		if (isSocketAvailable && !httpParam.isHttp() && mSocket.socketConnect()) {
			mSocket.addReq(httpParam);
		} else {
			mHttp.addJsonReq(httpParam, isAsyn);
		}
	}

	/**
	 * 发送String请求,用于返回值不确定是否为json的
	 * 
	 * @param http
	 *            请求包装类
	 */
	public void addStrReq(final HttpParam http) {
		addStrReq(http, false);
	}
	/**
	 * 发送String请求,用于返回值不确定是否为json的
	 * 
	 * @param httpParam
	 *            请求包装类
	 * @param isAsyn
	 *            是否使用次要请求队列
	 */
	public void addStrReq(final HttpParam httpParam, final boolean isAsyn) {
		if (httpParam == null) {
			ZGLog.d(TAG, "htppParam is null");
			return;
		}
		// socket链接上了，且不是HTTP类型，就走socket
		ZGLog.d(TAG, "isSocketAvailable:" + isSocketAvailable + " httpParam.isHttp():" + httpParam.isHttp()
				+ " mSocket.socketConnect():" + mSocket.socketConnect());

		// Same routing rule as addJsonReq, falling back to a string request over HTTP.
		if (isSocketAvailable && !httpParam.isHttp() && mSocket.socketConnect()) {
			mSocket.addReq(httpParam);
		} else {
			mHttp.addStrReq(httpParam, isAsyn);
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param http
	 *            请求包装类
	 * @param path
	 *            文件名
	 */
	public void addImagePostRequest(final HttpParam http, String path) {
		addImagePostRequest(http, path, false);
	}

	/**
	 * 发送图片
	 * 
	 * @param httpParam 请求包装类
	 * @param filename path处理后的文件名
	 * @param isAsyn 是否使用次要请求队列
	 */
	public void addImagePostRequest(final HttpParam httpParam, final String filename, final boolean isAsyn) {
		// Uploads skip the socket check and always go over HTTP.
		if (httpParam == null) {
			ZGLog.d(TAG, "htppParam is null");
			return;
		}
		mHttp.addImagePostRequest(httpParam, filename, isAsyn);
	}

}
