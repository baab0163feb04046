/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no script engine; each script it is given
 * is printed and kept, so the start and the tests can read what the game was told.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script evaluated, in order. */
    public static final List<String> SCRIPTS = new CopyOnWriteArrayList<String>();

    public static int evalString(String script) {
        System.out.println("[js] " + script);
        SCRIPTS.add(script);
        return 0;
    }
}
