/*
 * Contract a web view uses to hand events, actions and payment requests to its host, each with an
 * IZGCallback.
 */
package com.lannoria.gamelib.widgets;

import com.lannoria.zgsdk.IZGCallback;
import com.melrevo.annotation.Keep;

@Keep
public interface WebViewCallback {

    void onEvent(int type, String value, IZGCallback iZGCallback);

    void action(int type, String value, IZGCallback iZGCallback);

    void pay(String value, IZGCallback iZGCallback);

}
