/*
 * Routes a protocol message by the type ProtocolInfo derives from its prefix: game protocols are
 * handed, as the raw message, to the static mCallback, and SDK protocols are ignored here. For
 * push messages, anything but an SDK protocol launches the game.
 */
package com.lannoria.gamelib.utils;

import android.content.Context;

import com.lannoria.zgsdk.IZGCallback;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;

/**
 * 协议分发类，根据接入方案的不同，分发不同的协议给管理类
 */

@Keep
public class ProtocolDispatcher {

    public final static int PLAT_SDK = 1;
    public final static int PLAT_GAME = 2;

    /**
     * Public and static; while null, game protocols are dropped silently.
     */
    public static IZGCallback mCallback;

    public static void handleProtocol(Context context, String msg) {
        ProtocolInfo info = new ProtocolInfo(msg);

        switch (info.getPlatType()) {
            case PLAT_SDK:
                break;
            case PLAT_GAME:
                handleGame(context, info);
                break;
            default:
                break;
        }
    }

    /**
     * Unknown types, including type 0 from an empty or unprefixed message, also launch the game.
     */
    public static void handleProtocolPush(Context context, String msg) {
        ProtocolInfo info = new ProtocolInfo(msg);

        switch (info.getPlatType()) {
            case PLAT_SDK:
                break;
            default:
                AndroidUtils.launchGame(context);
                break;
        }
    }

    private static void handleGame(Context context, ProtocolInfo info) {
        if (mCallback != null) {
            mCallback.onFinished(info.getProtocol());
        }
    }
}
