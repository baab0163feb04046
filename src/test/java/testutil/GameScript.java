package testutil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static testutil.LocalHttp.await;

/** The game script's part: the game started and logged in, its pays and actions, and what it was told. */
public class GameScript {
    /**
     * Time of the last payAction. It is static, so it carries over between tests in the same JVM.
     */
    private static long sLastPay;

    /** Launches the game (LoginActivity, permissions granted, JsGameActivity) and logs in as the game does. */
    public static JsGameActivity start() {
        // Drops the scripts of earlier tests, so told() sees only this launch.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        JsGameActivity game = Game.launch(null, true).get();
        LannoRiaPlatformJs.login(false, 1);
        // The login answers asynchronously, so the main looper is run until the callback script
        // shows up.
        await(() -> told("window.ZGonLoginBack(") != null);
        return game;
    }

    /** Waits out the pay's one-second guard against repeated pays (ZGPay), then runs the action. */
    public static String payAction(int code, String json) {
        // 1100 ms leaves 100 ms of margin over the one-second guard. The first call (sLastPay 0)
        // never waits.
        long wait = sLastPay + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Taken after the sleep, so the next call measures from this pay.
        sLastPay = System.currentTimeMillis();
        return LannoRiaPlatformJs.action(code, json);
    }

    /** The last script that starts with this, or null. */
    public static String told(String start) {
        String found = null;
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith(start)) {
                found = script;
            }
        }
        return found;
    }

    /** Waits for the game to be told a pay result; its {type, result}. */
    public static JSONObject payBack() throws Exception {
        await(() -> told("window.ZGonPayBack(") != null);
        return argument(told("window.ZGonPayBack("));
    }

    /** Waits for an event of this type to reach the game; its {type, result}. */
    public static JSONObject event(int type) throws Exception {
        // Matches only when "type" is the first key, followed by a comma.
        String start = "window.ZGonEvent('{\"type\":" + type + ",";
        await(() -> told(start) != null);
        return argument(told(start));
    }

    private static JSONObject argument(String script) throws Exception {
        // Takes the text between the first (' and the last ').
        String quoted = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        // Only \' and \\ are unescaped here. Any other backslash sequence reaches JSONObject as
        // written.
        return new JSONObject(quoted.replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** Waits for a dialog that holds a view with this id to be showing; that dialog. */
    public static Dialog dialogWith(int id) {
        // Only the latest dialog is checked, so an earlier one still showing is not seen.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Fills in the real-name dialog with a valid name and ID card, as a player does, and commits it. */
    public static void fillInRealName(Dialog dialog) {
        ((EditText) dialog.findViewById(com.lannoria.zgsdk.R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(com.lannoria.zgsdk.R.id.et_real_name_card)).setText("11010519491231002X");
        dialog.findViewById(com.lannoria.zgsdk.R.id.tv_real_name_commit).performClick();
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is checked before its children, so the result is the first match in depth-first
        // pre-order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
