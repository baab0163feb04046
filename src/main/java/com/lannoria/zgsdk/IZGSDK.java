/*
 * Entry points for SDK init, login, account switching, payment and exit, each taking a Context.
 */
package com.lannoria.zgsdk;

import android.content.Context;

import com.melrevo.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface IZGSDK {
    void init(Context context, IZGCallback callback);

    void login(Context context, IZGCallback callback, JSONObject params);

    void switchAccount(Context context, IZGCallback callback);

    void pay(Context context, IZGCallback callback, ZGPayInfo zgPayInfo);

    boolean exit(Context context, boolean isDirectly);
}
