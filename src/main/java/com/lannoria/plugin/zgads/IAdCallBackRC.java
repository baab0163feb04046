/*
 * Result codes for ad callbacks: 1 means success and 2 means failure.
 */
package com.lannoria.plugin.zgads;

import com.melrevo.annotation.Keep;

@Keep
public interface IAdCallBackRC {
    /**
     * 成功
     */
    int RC_SUCCESS = 1;

    /**
     * 失败
     */
    int RC_FAILURE = 2;
}
