package testutil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the game was told (window.ZGonEvent, window.ZGonLoginBack), read back from the scripts the engine was given. */
public class GameEvents {

    /** What window.&lt;function&gt; was given, in order, each {"type":..,"result":..}. */
    public static List<JSONObject> given(String function) {
        String start = "window." + function + "('";
        List<JSONObject> given = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith(start)) {
                // Strips the leading window.<function>(' and the trailing '); to leave the quoted
                // JSON.
                String quoted = script.substring(start.length(), script.length() - "');".length());
                StringBuilder json = new StringBuilder();
                for (int i = 0; i < quoted.length(); i++) {
                    char c = quoted.charAt(i);
                    // A backslash escapes the next character and is dropped, so \' becomes ' and
                    // \\ becomes \.
                    json.append(c == '\\' ? quoted.charAt(++i) : c);
                }
                try {
                    given.add(new JSONObject(json.toString()));
                } catch (Exception e) {
                    // A malformed argument fails the test and puts the script in the message.
                    throw new AssertionError(script, e);
                }
            }
        }
        return given;
    }

    /** The last {"type":..,"result":..} given to window.function, or null. */
    public static JSONObject lastGiven(String function) {
        List<JSONObject> given = given(function);
        return given.isEmpty() ? null : given.get(given.size() - 1);
    }

    /** The result of the last event of this type, or null. */
    public static Object last(int type) {
        Object result = null;
        for (JSONObject event : given("ZGonEvent")) {
            // optInt gives 0 when type is missing, so such events count as type 0.
            if (event.optInt("type") == type) {
                result = event.opt("result");
            }
        }
        return result;
    }

    /** Waits (idling the main looper) for an event of this type, and gives its result. */
    public static JSONObject await(int type) {
        LocalHttp.await(() -> last(type) != null);
        // The cast fails if that result is not a JSON object.
        return (JSONObject) last(type);
    }
}
