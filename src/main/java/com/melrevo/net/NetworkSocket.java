package com.melrevo.net;

import com.melrevo.log.ZGLog;
import com.melrevo.net.webproxy.IProxyCallback;
import com.melrevo.net.webproxy.NetworkClient;
import com.melrevo.net.webproxy.node.NodeMessage;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONObject;

import java.net.InetSocketAddress;

/**
 * 经代理 socket 发请求：请求以 JSON {url, body} 作为 CMD_REQUEST 帧的数据发出，应答帧的数据是服务器返回的 JSON
 */
public class NetworkSocket {
    public static final int CMD_REQUEST = 1;
    private static NetworkSocket sInstance;
    private NetworkClient mClient;

    public static synchronized NetworkSocket getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkSocket();
        }
        return sInstance;
    }

    /**
     * Any previous client is closed before a new one connects. Availability is set as soon as
     * connect() returns; socketConnect() reports the actual state.
     */
    public void init(String host, int port) {
        if (mClient != null) {
            mClient.close();
        }
        mClient = new NetworkClient(new InetSocketAddress(host, port));
        mClient.connect();
        NetworkManager.getInstance().setIsSocketAvailable(true);
    }

    public boolean socketConnect() {
        // True only when a client exists and reports STATE_CONNECTED.
        return mClient != null && mClient.getState() == NetworkClient.STATE_CONNECTED;
    }

    public void addReq(final HttpParam httpParam) {
        byte[] data;
        try {
            JSONObject req = new JSONObject();
            req.put("url", httpParam.getFullUrlByUri());
            byte[] body = NetworkUtils.buildBody(httpParam);
            // A missing body is sent as an empty string, so the request JSON always has both keys.
            req.put("body", body == null ? "" : new String(body, "UTF-8"));
            data = req.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // Build failures go to the listener, and nothing is sent.
            onError(httpParam, e.toString());
            return;
        }
        // init must have run first, because mClient is not checked here.
        mClient.sendData(CMD_REQUEST, data, new IProxyCallback() {
            @Override
            public void onCallback(final int ret, final Object data) {
                // 应答与 Volley 的一样在主线程交给监听器
                AndroidUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onReply(httpParam, ret, data);
                    }
                });
            }
        });
    }

    private void onReply(HttpParam httpParam, int ret, Object data) {
        INetworkListener listener = httpParam.getListener();
        // With no listener, the reply is dropped without being logged.
        if (listener == null) {
            return;
        }
        // The data is cast to NodeMessage only after ret is OK. A frame without data is also an
        // error.
        if (ret != IProxyCallback.RET_OK || ((NodeMessage) data).getData() == null) {
            onError(httpParam, "socket ret = " + ret);
            return;
        }
        try {
            JSONObject retJson = NetworkUtils.buildResponse(httpParam,
                    new JSONObject(new String(((NodeMessage) data).getData(), "UTF-8")));
            // A reply without ret counts as success, since it defaults to 1. Any other value
            // fails; for example, ret 0 gives "web return ret = 0".
            if (retJson.optInt("ret", 1) != 1) {
                listener.onError("web return ret = " + retJson.optInt("ret"));
            } else {
                listener.onFinished(retJson);
            }
        } catch (Exception e) {
            onError(httpParam, e.toString());
        }
    }

    private void onError(HttpParam httpParam, String error) {
        // Errors are logged even when no listener is set.
        ZGLog.e(NetworkManager.TAG, error);
        if (httpParam.getListener() != null) {
            httpParam.getListener().onError(error);
        }
    }
}
