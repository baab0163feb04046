package com.lannoria.plugin.zgads;

/**
 * 广告预载入监听
 */
public interface IAdPreloadCallBack {
    /**
     * 成功
     */
    public void success();

    /**
     * 失败
     */
    public void failure(String msg);
}
