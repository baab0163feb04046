package testutil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/** What the game was told through window.ZGonEvent, read back from the scripts the engine was given. */
public class GameEvents {
    private static final String PREFIX = "window.ZGonEvent('";

    /** The result of the last event of this type, or null. */
    public static Object last(int type) {
        Object result = null;
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith(PREFIX)) {
                String json = script.substring(PREFIX.length(), script.length() - 3).replace("\\'", "'").replace("\\\\", "\\");
                try {
                    JSONObject event = new JSONObject(json);
                    if (event.getInt("type") == type) {
                        result = event.opt("result");
                    }
                } catch (Exception e) {
                    throw new AssertionError(script, e);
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
