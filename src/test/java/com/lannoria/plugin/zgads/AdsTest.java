package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.lannoria.basic.JsGameActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LocalHttp.await;

/** The TopOn plugin, loaded from the config, and the game's ad calls. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private GameServer server;
    private Activity game;

    @Before
    public void startGameAndLoadAds() {
        server = GameServer.start();
        server.setOnline(true);
        server.clear();
        // Clear before building the activity, so events() reads only this game's scripts.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        game = Robolectric.buildActivity(JsGameActivity.class).setup().get();
        // The plugin loads its ads 6 s after its init.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            return reported(-9, "2#") && reported(-9, "4#") && reported(-9, "8#");
        });
    }

    @Test
    public void checkAdStateAnswersReadyForALoadedTypeOnly() throws Exception {
        LannoRiaPlatformJs.action(135, "{\"placementId\":\"video\",\"appAdTypes\":\"5.4\"}");
        LannoRiaPlatformJs.action(135, "{\"placementId\":\"icon\",\"appAdTypes\":\"5.6\"}");
        // "old" gives a sub id and reaches the server through ad/aggregation/ready, not the v3
        // route.
        LannoRiaPlatformJs.action(135, "{\"placementId\":\"old\",\"placementSubId\":\"s1\",\"appAdTypes\":\"8\"}");
        // Each check gets its own event 145; wait until all three have been answered.
        await(() -> events(145).size() == 3);

        JSONObject video = byPlacement(145, "video");
        assertEquals(1, video.getInt("resultCode"));
        assertEquals(4, video.getInt("adType"));
        assertEquals("5.4", server.last("v3/ad/aggregation/get").params.get("appAdTypes"));
        // Nothing is loaded for "5.6", so that check answers resultCode 2.
        assertEquals(2, byPlacement(145, "icon").getInt("resultCode"));
        JSONObject old = byPlacement(145, "old");
        assertEquals(1, old.getInt("resultCode"));
        assertEquals(8, old.getInt("adType"));
        assertEquals("s1", server.last("ad/aggregation/ready").params.get("placementSubId"));
    }

    @Test
    public void displayAdPlaysTheRewardedVideoAndTellsTheGame() throws Exception {
        checkReady("video", "4");
        LannoRiaPlatformJs.action(136, "{\"placementId\":\"video\"}");
        await(() -> ATRewardVideoAd.getShowing() != null);
        ATRewardVideoAd.getShowing().watchToEnd();
        ATRewardVideoAd.getShowing().close();

        // invoke, playing, show, reward (completed); a rewarded close adds nothing
        assertEquals(Arrays.asList(0, 5, 1, 3), adEventCodes(146));
        assertNull(ATRewardVideoAd.getShowing());
        // the shown video is used up: the placement needs a new check
        LannoRiaPlatformJs.action(136, "{\"placementId\":\"video\"}");
        // The fifth event 146 answers this second display. Without a new check it is refused with
        // 2.
        assertEquals(2, events(146).get(4).getInt("resultCode"));
    }

    @Test
    public void closingTheVideoEarlyIsACancelAndTheReportsReachTheServer() throws Exception {
        checkReady("video", "4");
        LannoRiaPlatformJs.action(136, "{\"placementId\":\"video\"}");
        await(() -> ATRewardVideoAd.getShowing() != null);
        ATRewardVideoAd.getShowing().close();
        await(() -> server.last("v3/ad/aggregation/end") != null);

        // Closing before the end gives 2 instead of the reward 3.
        assertEquals(Arrays.asList(0, 5, 2), adEventCodes(146));
        Map<String, String> end = server.last("v3/ad/aggregation/end").params;
        assertEquals("2", end.get("resultCode"));
        assertEquals("43", end.get("adsId"));
        // The ads id 43 and third-party placement come from the server's aggregation answer.
        assertEquals("v43-1001", end.get("thirdPlacementId"));
        await(() -> reported(12, "4#video#") && reported(13, "4#video#") && reported(9, "4#video#"));
        // The 14/20 report lists the app and placement ids between '#' separators.
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("eventId=14&subEventId=20&bills=4#")
                && r.contains("#a43-1001#v43-1001#")));
    }

    @Test
    public void aBannerIsPlacedInItsRectAndRemoved() throws Exception {
        checkReady("banner", "1");
        // The rect becomes the box's left and top margins and its width and height.
        LannoRiaPlatformJs.action(136, "{\"placementId\":\"banner\",\"rect\":{\"x\":10,\"y\":20,\"width\":300,\"height\":50}}");
        await(() -> adEventCodes(146).contains(1));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerBox().getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 50), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        // Action 143 removes the banner, which the game is told with code 3.
        LannoRiaPlatformJs.action(143, "{\"placementId\":\"banner\"}");
        await(() -> bannerBox() == null);
        assertEquals(Arrays.asList(0, 1, 3), adEventCodes(146));
    }

    @Test
    public void getAdInfoAnswersThePluginsCache() throws Exception {
        JSONObject info = new JSONObject(LannoRiaPlatformJs.action(159, ""));
        // The cache for ads id 43 is read as a set: join, split and sort it, because its order is
        // not fixed.
        String[] cached = new JSONObject(info.getString("adsCache")).getJSONArray("43").join(",").split(",");
        Arrays.sort(cached);
        assertEquals("[1, 2, 4, 8]", Arrays.toString(cached));
        assertEquals(4, new JSONObject(info.getString("adTypes")).getJSONArray("43").length());
    }

    @Test
    public void startPlayAdChecksThenPlays() throws Exception {
        LannoRiaPlatformJs.action(154, "{\"placementId\":\"play\",\"appAdTypes\":\"8\"}");
        LannoRiaPlatformJs.action(154, "{\"placementId\":\"none\",\"appAdTypes\":\"5\"}");
        await(() -> adEventCodes(152).contains(1));
        // Nothing of type 5 is loaded, so "none" is refused with 2. That answer has no msg, so
        // adEventCodes lists only the played ad's codes.
        assertEquals(2, byPlacement(152, "none").getInt("resultCode"));
        assertEquals(Arrays.asList(0, 1), adEventCodes(152));
    }

    private void checkReady(String placementId, String types) {
        // Count first, so the wait needs an answer to this check and not an earlier one.
        int before = events(145).size();
        LannoRiaPlatformJs.action(135, "{\"placementId\":\"" + placementId + "\",\"appAdTypes\":\"" + types + "\"}");
        await(() -> events(145).size() > before);
    }

    private boolean reported(int subEvent, String billsStart) {
        // Reports are form strings; bills is matched from its start, so "4#" also matches
        // "4#video#...".
        return server.reports.stream().anyMatch(r -> r.startsWith("eventId=14&subEventId=" + subEvent + "&bills=" + billsStart));
    }

    /** The banner's box on the game's window, or null. */
    private View bannerBox() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The banner's box is the decor child whose first child is the ATBannerView; it is
            // removed along with the banner.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof ATBannerView) {
                return child;
            }
        }
        return null;
    }

    /** The results of the events of this type the game was given. */
    private static List<JSONObject> events(int type) {
        List<JSONObject> out = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            // Each script is window.ZGonEvent('<json>'). Strip that wrapper and undo the escaping
            // of quotes and backslashes. A script of any other shape fails the test.
            String json = script.substring("window.ZGonEvent('".length(), script.length() - "');".length())
                    .replace("\\'", "'").replace("\\\\", "\\");
            try {
                JSONObject event = new JSONObject(json);
                if (event.getInt("type") == type) {
                    out.add(event.getJSONObject("result"));
                }
            } catch (Exception e) {
                throw new AssertionError(script, e);
            }
        }
        return out;
    }

    private static JSONObject byPlacement(int type, String placementId) throws Exception {
        for (JSONObject event : events(type)) {
            // The placement id is read from the event's extras; optString gives "" when it is
            // missing, so such events never match.
            if (placementId.equals(event.getJSONObject("extras").optString("placementId"))) {
                return event;
            }
        }
        throw new AssertionError("no event for " + placementId);
    }

    private static List<Integer> adEventCodes(int type) {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject event : events(type)) {
            JSONObject msg = event.optJSONObject("msg");
            // Events without a msg, such as refusals, add no code.
            if (msg != null) {
                codes.add(msg.optInt("adEventCode"));
            }
        }
        return codes;
    }
}
