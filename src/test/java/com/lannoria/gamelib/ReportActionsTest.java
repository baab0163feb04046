package com.lannoria.gamelib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import testutil.LocalHttp;

import static com.lannoria.platform.LannoRiaPlatformJs.action;
import static org.junit.Assert.assertEquals;

/** The game's reports, sent through the bridge after a login, as the server stand-in received them. */
@RunWith(RobolectricTestRunner.class)
public class ReportActionsTest {

    /**
     * The fields of the report with these bills that the server decoded: a game report (plat,
     * bills) or a common report (eventId, subEventId, bills).
     */
    private static Map<String, String> received(GameSession game, String bills, boolean common) {
        // Each report is a form body, split on '&' and decoded into fields. A pair without '='
        // throws.
        for (String report : game.server.reports) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : report.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            // Common reports carry an eventId and game reports don't, so the same bills can be
            // told apart.
            if (bills.equals(fields.get("bills")) && fields.containsKey("eventId") == common) {
                return fields;
            }
        }
        // null means not yet received, which the await polls on.
        return null;
    }

    private static Map<String, String> await(GameSession game, String bills, boolean common) {
        LocalHttp.await(() -> received(game, bills, common) != null);
        // Read again after the wait, since the polled result is not kept.
        return received(game, bills, common);
    }

    @Test
    public void reportsReachTheServerWithWhatTheGameSent() {
        GameSession game = new GameSession(true);
        game.server.clear();
        String role = "{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"一区\"}";
        // A role report's bills are the role JSON exactly as sent.
        action(39, role);
        action(41, "300|1");
        action(70, "300|2");
        action(55, "200|5");
        action(68, "400|1");
        action(72, "400|2");
        action(73, "400|3");
        action(1120, "{\"eventId\":15,\"subEventId\":15001,\"bills\":\"level9\"}");

        assertEquals(null, await(game, role, false).get("plat"));
        assertEquals(null, await(game, "300|1", false).get("plat"));
        // the new game data and the newbie roadmap go with the platform's mark
        assertEquals("1", await(game, "300|2", false).get("plat"));
        assertEquals("1", await(game, "200|5", false).get("plat"));
        // Reports 68, 72 and 73 go without the platform's mark.
        for (String bills : new String[]{"400|1", "400|2", "400|3"}) {
            assertEquals(null, await(game, bills, false).get("plat"));
        }
        // The common report's ids arrive as strings: 15 and 15001.
        Map<String, String> custom = await(game, "level9", true);
        assertEquals("15", custom.get("eventId"));
        assertEquals("15001", custom.get("subEventId"));
    }

    @Test
    public void anEmptyReportIsSentEmpty() {
        GameSession game = new GameSession(true);
        game.server.clear();
        // An empty report answers "" and is still sent, with empty bills.
        assertEquals("", action(41, ""));
        assertEquals(null, await(game, "", false).get("plat"));
    }
}
