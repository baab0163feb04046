/*
 * Reports an operation's result string, or an error code with text.
 */
package com.lannoria.zgsdk;

import com.melrevo.annotation.Keep;

@Keep
public interface IZGCallback {
    void onFinished(String result);

    void onError(ZGErrorCode error, String result);
}
