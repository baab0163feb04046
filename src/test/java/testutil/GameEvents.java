package testutil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/** What the game was told (window.ZGonEvent, window.ZGonLoginBack), read back from the scripts the engine was given. */
public class GameEvents {

    /** The last {"type":..,"result":..} given to window.function, or null. */
    public static JSONObject lastGiven(String function) {
        String prefix = "window." + function + "('";
        JSONObject given = null;
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith(prefix)) {
                String json = script.substring(prefix.length(), script.length() - 3).replace("\\'", "'").replace("\\\\", "\\");
                try {
                    given = new JSONObject(json);
                } catch (Exception e) {
                    throw new AssertionError(script, e);
                }
            }
        }
        return given;
    }

    /** The result of the last event of this type, or null. */
    public static Object last(int type) {
        Object result = null;
        String prefix = "window.ZGonEvent('";
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith(prefix)) {
                JSONObject event;
                try {
                    event = new JSONObject(script.substring(prefix.length(), script.length() - 3)
                            .replace("\\'", "'").replace("\\\\", "\\"));
                } catch (Exception e) {
                    throw new AssertionError(script, e);
                }
                if (event.optInt("type") == type) {
                    result = event.opt("result");
                }
            }
        }
        return result;
    }

    /** Waits (idling the main looper) for an event of this type, and gives its result. */
    public static JSONObject await(int type) {
        LocalHttp.await(() -> last(type) != null);
        return (JSONObject) last(type);
    }
}
