package com.lannoria.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.lannoria.basic.JsGameActivity;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.lannoria.zgsdk.ZGSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import standin.GameServer;
import testutil.Game;
import testutil.GameEvents;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private GameServer server;
    private JsGameActivity activity;
    /** Facebook's Graph API, as the test plays it: a token "token-<id>" is user <id>'s. */
    private LocalHttp graph;

    @Before
    public void setUp() throws Exception {
        graph = new LocalHttp(req -> {
            String token = req.query.replaceAll(".*access_token=token-([0-9]+).*", "$1");
            if (token.equals(req.query)) {
                return new LocalHttp.Res(400, "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}");
            }
            // /me answers the profile for the token's id. Every other path answers a one-friend
            // list.
            if (req.path.equals("/me")) {
                return new LocalHttp.Res(200, "{\"id\":\"" + token + "\",\"name\":\"Ann Lee\","
                        + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/ann.png\"}}}");
            }
            return new LocalHttp.Res(200, "{\"data\":[{\"id\":\"1002\",\"name\":\"Bo Chen\"}]}");
        });
        FacebookSdk.setGraphApiUrl(graph.url(""));
        // Logging out first keeps a token from an earlier test from carrying over.
        LoginManager.getInstance().logOut();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        activity = Game.launch(null, true).get();
        server = GameServer.start();
        // the game logs in (the default SDK), after which the configured plugins start
        LannoRiaPlatformJs.login(false, 1);
        LocalHttp.await(() -> Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("ZGonLoginBack"));
        // Cleared after the default login, so counts and last() see only the test's own requests.
        server.clear();
    }

    @After
    public void tearDown() {
        graph.close();
    }

    /** The FacebookActivity that the game's activity started last, taken off its list. */
    private ShadowActivity.IntentForResult facebookScreen() {
        ShadowActivity.IntentForResult started;
        // Drains the started-activity list until a Facebook screen is found. Screens before it are
        // dropped, and an empty list fails the test.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (FacebookActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("no Facebook screen");
    }

    /** The game's script asks for the Facebook login (loginBySDK). */
    private static void login() {
        // Cleared so loginBack finds this login's answer, not the one from setUp.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        LannoRiaPlatformJs.action(67, "{\"sdkName\":\"FACEBOOK\",\"loginstyle\":\"FB_LOGIN\"}");
    }

    private static JSONObject loginBack() {
        LocalHttp.await(() -> GameEvents.lastGiven("ZGonLoginBack") != null);
        return GameEvents.lastGiven("ZGonLoginBack");
    }

    @Test
    public void facebookLoginReachesTheServerAndTheGameGetsTheUser() throws Exception {
        login();
        ShadowActivity.IntentForResult signIn = facebookScreen();
        // The sign-in must ask for user_friends, which the friend list needs.
        assertTrue(signIn.intent.getStringArrayListExtra("permissions").contains("user_friends"));
        // the sign-in service answers
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "token-1001").putExtra("user_id", "1001")
                .putExtra("expires_in", 3600L).putExtra("granted_scopes", "public_profile,user_friends"));
        JSONObject back = loginBack();

        assertEquals(1, back.getInt("type"));
        JSONObject user = back.getJSONObject("result");
        // The server login carries the Facebook id, the token and the Graph profile.
        GameServer.Request request = server.last("v3/pay/facebook/loginX");
        assertEquals("1001", request.params.get("thirdUserId"));
        assertEquals("token-1001", request.params.get("thirdToken"));
        assertEquals("Ann Lee", request.params.get("fbNickName"));
        assertEquals("http://127.0.0.1/ann.png", request.params.get("headUrl"));
        assertEquals("Ann Lee", user.getString("nickName"));
        assertEquals(user.getString("userId"), ZGSDK.getInstance().getUserInfo().getUserId());
        // one server login per sign-in
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling lets any late duplicate run, and still exactly one loginX may have been sent.
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("v3/pay/facebook/loginX")).count());
    }

    @Test
    public void bindAttachesTheFacebookAccountToThePlayersUser() throws Exception {
        String userId = ZGSDK.getInstance().getUserInfo().getUserId();
        // Action 140 binds instead of logging in. Its answer arrives as event 147.
        LannoRiaPlatformJs.action(140, "{\"sdkName\":\"FACEBOOK\"}");
        shadowOf(activity).receiveResult(facebookScreen().intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "token-1003").putExtra("user_id", "1003")
                .putExtra("expires_in", 3600L).putExtra("granted_scopes", "public_profile,user_friends"));
        JSONObject bound = GameEvents.await(147);
        assertEquals("bind", server.last("v3/pay/facebook/loginX").params.get("action"));
        assertEquals(1, bound.getInt("resultCode"));
        assertEquals(userId, new JSONObject(bound.getString("msg")).getString("userId"));
        assertEquals(userId, ZGSDK.getInstance().getUserInfo().getUserId());

        // the Facebook account now signs in as the player's user
        login();
        // After binding, signing in with the same Facebook account yields the player's existing
        // user id.
        assertEquals(userId, loginBack().getJSONObject("result").getString("userId"));
    }

    @Test
    public void cancelledFacebookLoginIsReportedAsCancel() throws Exception {
        login();
        shadowOf(activity).receiveResult(facebookScreen().intent, Activity.RESULT_CANCELED, null);
        JSONObject back = loginBack();

        // A cancel answers type 2 and leaves no token. It also sends a 5020 report and never asks
        // the server.
        assertEquals(2, back.getInt("type"));
        assertEquals("用户取消", back.getString("result"));
        assertNull(AccessToken.getCurrentAccessToken());
        LocalHttp.await(() -> server.reports.stream().anyMatch(r -> r.contains("subEventId=5020")));
        assertNull(server.last("v3/pay/facebook/loginX"));
    }

    private static void signedIn(String userId, String... permissions) {
        Date later = new Date(System.currentTimeMillis() + 3600000);
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + userId, userId, Arrays.asList(permissions), later, later));
    }

    @Test
    public void friendListInviteAndTokenCheckAnswerThroughTheirEvents() throws Exception {
        signedIn("1001", "public_profile", "user_friends");

        // 1113 asks for the friend list (answer 2020), 1118 sends an invite (2021), 1119 checks
        // the token (2027).
        LannoRiaPlatformJs.action(1113, "{}");
        JSONObject friends = GameEvents.await(2020);
        assertEquals(1, friends.getInt("resultCode"));
        assertEquals("Bo Chen", new org.json.JSONArray(friends.getString("msg")).getJSONObject(0).getString("name"));

        LannoRiaPlatformJs.action(1118, "{\"title\":\"Join\",\"message\":\"Play level 3 with me\"}");
        ShadowActivity.IntentForResult request = facebookScreen();
        assertEquals("Play level 3 with me", request.intent.getStringExtra("message"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("request", "req-7").putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("1002"))));
        JSONObject invite = GameEvents.await(2021);
        assertEquals(1, invite.getInt("resultCode"));
        // The invited ids come back as a bracketed list string inside msg.
        assertEquals("{\"requestID\":\"req-7\",\"requestedFriend\":\"[1002]\"}", invite.getString("msg"));

        LannoRiaPlatformJs.action(1119, "{}");
        assertEquals(1, GameEvents.await(2027).getInt("resultCode"));
    }

    @Test
    public void friendListNeedsThePermissionAndARevokedTokenIsExpired() throws Exception {
        signedIn("1001", "public_profile");
        LannoRiaPlatformJs.action(1113, "{}");
        JSONObject friends = GameEvents.await(2020);
        // Without user_friends, the list is refused with this message.
        assertEquals(-1, friends.getInt("resultCode"));
        assertEquals("no permission : user_friends", friends.getString("msg"));

        // Graph refuses a token it didn't issue: no friend list, and the token is expired
        Date later = new Date(System.currentTimeMillis() + 3600000);
        AccessToken.setCurrentAccessToken(new AccessToken("revoked", "1001", Arrays.asList("public_profile", "user_friends"), later, later));
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        LannoRiaPlatformJs.action(1113, "{}");
        assertEquals(-1, GameEvents.await(2020).getInt("resultCode"));
        LannoRiaPlatformJs.action(1119, "{}");
        // The token check also answers -1 once Graph rejects the token.
        assertEquals(-1, GameEvents.await(2027).getInt("resultCode"));
    }
}
