package com.lannoria.gamelib;

import android.os.Looper;

import com.lannoria.basic.JsEngine;
import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.function.miniapp.MiniAppManager;
import com.melrevo.net.VolleyExt;
import com.melrevo.net.VolleyUtils;

import io.sigpipe.jbsdiff.Diff;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.GameServer;
import testutil.LocalHttp;

import static com.lannoria.platform.LannoRiaPlatformJs.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game control and files: the engine's plugin games, domain list, patch, mini app, the absent plugin modules. */
@RunWith(RobolectricTestRunner.class)
public class GameControlActionsTest {

    @Test
    public void switchGameAndStartApkplugGameReachTheEngine() throws Exception {
        GameSession game = new GameSession(true);
        List<String> calls = new ArrayList<>();
        // mGameSdk is private, so it is reached by reflection to swap in an engine that records
        // calls.
        Field sdk = JsGameActivity.class.getDeclaredField("mGameSdk");
        sdk.setAccessible(true);
        ((GameSDKJava) sdk.get(game.activity)).mGameEngine = new JsEngine(game.activity) {
            @Override
            public void switchGame(String arg) {
                calls.add("switchGame " + arg);
            }

            @Override
            public void startApkplugGame(String gameId) {
                calls.add("startApkplugGame " + gameId);
            }
        };

        // Action 120 leads to switchGame and 138 to startApkplugGame. Each gets the whole JSON
        // string, not just the id.
        action(120, "{\"gameId\":2}");
        action(138, "{\"gameId\":3}");
        // The engine calls are posted to the main looper; idle() runs them before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[switchGame {\"gameId\":2}, startApkplugGame {\"gameId\":3}]", calls.toString());
    }

    @Test
    public void domainListIsTheOneHeldAndIsRefreshedFromTheServer() {
        GameSession game = new GameSession(true);
        // The domain list is static. The finally block empties it and the retry list so later
        // tests start without them.
        VolleyUtils.doDomainList("a.example.net,b.example.net");
        try {
            game.server.clear();
            // The held list is answered as a JSON array in its held order, and a refresh request
            // goes to the server as well.
            assertEquals("[\"a.example.net\",\"b.example.net\"]", action(142, ""));
            LocalHttp.await(() -> game.server.last("v3/webSvr/dns/getDomainUpdateList") != null);
        } finally {
            VolleyExt.mDomainList.clear();
            VolleyExt.mRetryList.clear();
        }
    }

    @Test
    public void dopatchAppliesThePatchAndAnswersWithEvent153() throws Exception {
        GameSession game = new GameSession(true);
        byte[] oldBytes = "game package, version one".getBytes(StandardCharsets.UTF_8);
        byte[] newBytes = "game package, version two and a little more".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // A bsdiff patch from the old bytes to the new ones, which action 156 has to apply to
        // old.apk.
        Diff.diff(oldBytes, newBytes, patch);
        File dir = game.activity.getFilesDir();
        File oldFile = new File(dir, "old.apk");
        File patchFile = new File(dir, "update.patch");
        File newFile = new File(dir, "new.apk");
        Files.write(oldFile.toPath(), oldBytes);
        Files.write(patchFile.toPath(), patch.toByteArray());

        action(156, new JSONObject().put("oldPath", oldFile.getPath()).put("newPath", newFile.getPath())
                .put("patchPath", patchFile.getPath()).put("patchFinishSign", "v2").toString());
        // Read with no wait: event 153 is given before action(156) returns. patchFinishSign comes
        // back as msg with resultCode 1.
        JSONObject done = GameSession.events(153).get(0);
        assertEquals(1, done.getInt("resultCode"));
        assertEquals("v2", done.getString("msg"));
        assertEquals(new String(newBytes, StandardCharsets.UTF_8), new String(Files.readAllBytes(newFile.toPath()), StandardCharsets.UTF_8));

        // Missing paths answer resultCode -1 rather than throwing.
        action(156, "{}");
        assertEquals("{\"resultCode\":-1,\"msg\":\"params is empty\"}", GameSession.events(153).get(1).toString());
    }

    @Test
    public void miniAppInfoIsKeptForItsStart() throws Exception {
        GameSession game = new GameSession(true);
        String url = "http://127.0.0.1:" + GameServer.PORT + "/v3/api/miniapp/getJumpInfo?wxappId=wx5a1";
        // Action 163 fetches the URL and answers event 156, with the info as a JSON string in msg.
        // The info is kept under the URL for a later start.
        action(163, url);
        LocalHttp.await(() -> GameSession.events(156).size() == 1);
        JSONObject info = new JSONObject(GameSession.events(156).get(0).getString("msg"));
        assertEquals("wx5a1", info.getString("appId"));
        assertEquals(info.getString("originalId"), MiniAppManager.getInstance().getMiniAppInfo(url).getOriginalId());

        // Without wxappId the answer is resultCode -1 and "wxappId is empty".
        action(163, "http://127.0.0.1:" + GameServer.PORT + "/v3/api/miniapp/getJumpInfo");
        LocalHttp.await(() -> GameSession.events(156).size() == 2);
        assertEquals("{\"resultCode\":-1,\"msg\":\"wxappId is empty\"}", GameSession.events(156).get(1).toString());
    }

    @Test
    public void absentPluginModulesAnswerAsTheCodeDoes() throws Exception {
        // Built only for its side effects: a launched, logged-in game with cleared events.
        new GameSession(true);
        // droid plugin: not installed, and the uninstall's "plugin absent" code
        assertEquals("", action(144, "{\"packageName\":\"com.example.plugingame\"}"));
        // "2" is the uninstall's answer when the plugin is absent.
        assertEquals("2", action(146, "{\"packageName\":\"com.example.plugingame\"}"));
        // a plugin file that isn't there is a failed install
        action(145, "{\"packageName\":\"com.example.plugingame\",\"plugApkPath\":\"/sdcard/none.apk\"}");
        // code 0 is a failed install.
        assertEquals(0, GameSession.events(150).get(0).getInt("code"));
        // mini app, location, scan: no module, nothing comes back
        action(160, "http://127.0.0.1:" + GameServer.PORT + "/v3/api/miniapp/getJumpInfo?wxappId=wx5a1");
        action(153, "");
        action(90, "");
        action(91, "https://example.com/invite");
        // Runs anything posted to the main thread, so the empty checks below are not passing just
        // because nothing has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameSession.events(155).isEmpty());
        assertTrue(GameSession.events(151).isEmpty());
        assertTrue(GameSession.events(133).isEmpty());
    }
}
