/*
 * Routes protocol strings by the platform type that ProtocolInfo reads from each string's prefix.
 * handleProtocolPush launches the game for anything that is not PLAT_SDK. handleProtocol forwards
 * only PLAT_GAME strings to the static mCallback. SDK-type strings are accepted by both methods
 * but do nothing.
 */
package com.lannoria.common;

import android.content.Context;

import com.lannoria.zgsdk.IZGCallback;
import com.melrevo.annotation.Keep;
import com.melrevo.utils.AndroidUtils;

@Keep
public class ProtocolDispatcher {

    public static final int PLAT_SDK  = 1;
    public static final int PLAT_GAME = 2;

    /**
     * Static listener assigned from outside; while it is null, game protocols passed to
     * handleProtocol are dropped without notice.
     */
    public static IZGCallback mCallback;

    public static void handleProtocolPush(Context context, String protocol) {

        ProtocolInfo protocolInfo = new ProtocolInfo(protocol);
        int platType = protocolInfo.getPlatType();
        switch (platType) {
            case PLAT_SDK:
                break;
            // Covers PLAT_GAME and also type 0 from an unrecognized prefix, so every push except
            // an SDK one launches the game.
            default:
                AndroidUtils.launchGame(context);
                break;
        }
    }

    public static void handleProtocol(Context context, String protocol) {

        ProtocolInfo protocolInfo = new ProtocolInfo(protocol);
        int platType = protocolInfo.getPlatType();
        switch (platType) {
            case PLAT_SDK:
                break;
            // There is no default branch, so type 0 from an unrecognized prefix does nothing here.
            case PLAT_GAME:
                handleGame(context, protocolInfo);
                break;
        }
    }

    private static void handleGame(Context context, ProtocolInfo info) {
        if (mCallback != null) {
            mCallback.onFinished(info.getProtocol());
        }
    }
}
