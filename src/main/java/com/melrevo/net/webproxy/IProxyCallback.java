package com.melrevo.net.webproxy;

/**
 * Result codes passed to onCallback; zero means a response arrived, every negative code comes with
 * null data.
 */
public interface IProxyCallback {
    int RET_OK = 0;
    int RET_SEND_FAILED = -1;
    int RET_SEND_TIMEOUT = -2;
    int RET_CALLBACK_EXPIRED = -3;

    /**
     *
     * @param ret
     * @param data
     *         ret=0 data-NodeMessage
     *         ret<0 null
     */
    public void onCallback(int ret, Object data);
}
