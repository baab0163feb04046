package com.lannoria.gamelib;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.lannoria.zgsdk.ZGSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;
import testutil.Game;
import testutil.GameEvents;
import testutil.LocalHttp;

/** The game started as a person starts it, its script's login done, and what the script was given back. */
class GameSession {
    final GameServer server;
    final JsGameActivity activity;

    GameSession(boolean login) {
        // The server is shared by all tests, so it is set online and cleared before each session.
        server = GameServer.start();
        server.setOnline(true);
        server.clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        // the login state is static and would outlive the test before
        DevDefine.sUserJson = null;
        // The SDK's user info is static too and is reset along with sUserJson.
        ZGSDK.getInstance().setUserInfo(null);
        activity = Game.launch(null, true).get();
        if (login) {
            LannoRiaPlatformJs.login(false, 1);
            // SCRIPTS was cleared above, so exactly one login callback means it came from this
            // login.
            LocalHttp.await(() -> loginBacks().size() == 1);
        }
    }

    /** What window.&lt;function&gt; was given, in order, each {"type":..,"result":..}. */
    static List<JSONObject> given(String function) {
        return GameEvents.given(function);
    }

    static List<JSONObject> loginBacks() {
        return given("ZGonLoginBack");
    }

    /** The results of the events of this type that the game was given. */
    static List<JSONObject> events(int type) {
        // Events of other types are skipped. optJSONObject gives null when result is missing or
        // not an object, so entries can be null.
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject event : given("ZGonEvent")) {
            if (event.optInt("type") == type) {
                results.add(event.optJSONObject("result"));
            }
        }
        return results;
    }
}
