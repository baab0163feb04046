package com.lannoria.basic;

import com.lannoria.platform.LannoRiaPlatformJs;
import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import testutil.Game;
import testutil.GameScript;
import testutil.LocalHttp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app under Robolectric with the game-server stand-in running,
 * plays the game script's part for a moment and prints what the game was given. With the
 * stand-in's switches on (-Dstandin.privacyPolicy=1, -Dstandin.idVerify=1) the player also
 * accepts the privacy agreement and fills in the real-name dialog.
 * Run: mvn -q -B test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        GameServer server = GameServer.start();
        System.out.println("== GameApp, LoginActivity (permissions granted), JsGameActivity");
        // This first start saves the privacy switch, and the relaunch below acts on it.
        Game.launch(null, true);
        if (server.privacyPolicy == 1) {
            // the launcher acts on the switch that the game's start saved
            System.out.println("== launched again: LoginActivity asks for the privacy agreement before the permissions; accepted");
            LoginActivity launcher = Game.build(LoginActivity.class, null).get();
            // The agreement is accepted before the permissions are answered, because the launcher
            // asks in that order.
            GameScript.dialogWith(R.id.zg_upad_orange_btn).findViewById(R.id.zg_upad_orange_btn).performClick();
            Game.answerPermissions(launcher, true);
            // The game activity is built from the intent the launcher started.
            Game.build(JsGameActivity.class, shadowOf(launcher).getNextStartedActivity());
        }
        System.out.println("== the game script: LannoRiaPlatformJs.login(false, 1)");
        LannoRiaPlatformJs.login(false, 1);
        if (server.idVerify == 1) {
            System.out.println("== the login waits for the real-name dialog; the player fills it in");
            // The login waits for this dialog, so it must be filled in before the wait below can
            // end.
            GameScript.fillInRealName(GameScript.dialogWith(R.id.tv_real_name_commit));
        }
        // The login answers asynchronously. The wait holds until the callback script reaches the
        // engine, before the scripts are printed.
        LocalHttp.await(() -> Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("ZGonLoginBack"));
        System.out.println("== the game script: LannoRiaPlatformJs.action(103 getPackageName) -> \""
                + LannoRiaPlatformJs.action(103, "{}") + "\"");
        System.out.println("== the engine was given:");
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            System.out.println("   " + script);
        }
    }
}
