package com.lannoria.basic;

import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Game;
import testutil.LocalHttp;

/**
 * The start (README): launches the app under Robolectric with the game-server stand-in running,
 * plays the game script's part for a moment and prints what the game was given.
 * Run: mvn -q -B test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        System.out.println("== GameApp, LoginActivity (permissions granted), JsGameActivity");
        Game.launch(null, true);
        System.out.println("== the game script: LannoRiaPlatformJs.login(false, 1)");
        LannoRiaPlatformJs.login(false, 1);
        LocalHttp.await(() -> Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("ZGonLoginBack"));
        System.out.println("== the game script: LannoRiaPlatformJs.action(103 getPackageName) -> \""
                + LannoRiaPlatformJs.action(103, "{}") + "\"");
        System.out.println("== the engine was given:");
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            System.out.println("   " + script);
        }
    }
}
