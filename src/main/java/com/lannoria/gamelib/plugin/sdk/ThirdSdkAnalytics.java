/*
 * Fans analytics, game, page and Activity lifecycle calls out to a list of third-party SDK names
 * read once from configuration. A lazily created singleton fills mAnalyticsList in its
 * constructor. Every interface method except onKillProcess builds a parameter-types array and a
 * matching argument array. It passes them to ThirdSdkReflect.invoke once per listed name, in list
 * order, using its own method name. Those return values are discarded; only the public invoke
 * passthrough hands a result back.
 */
package com.lannoria.gamelib.plugin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.gamelib.plugin.IActivity;
import com.lannoria.gamelib.utils.ThirdSdkReflect;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.melrevo.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class ThirdSdkAnalytics implements IAnalytics, IAnalyticsGame, IUtAnalytics, IActivity {

    /**
     * Shared instance, created on the first getInstance call; the constructor is private, so this
     * is the only way to obtain one.
     */
    private static ThirdSdkAnalytics sInstance;

    /**
     * Synchronized so concurrent first calls build a single instance and read the configuration
     * once. The list is filled only in the constructor, so later configuration changes are not
     * seen.
     */
    public static synchronized ThirdSdkAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdSdkAnalytics();
        }

        return sInstance;
    }

    /**
     * SDK names in configured order, which is also the call order. Duplicates are kept, so a name
     * listed twice receives every call twice. If nothing is configured, it stays empty and each
     * forwarding loop runs zero times.
     */
    ArrayList<String> mAnalyticsList = new ArrayList<>();
    private ThirdSdkAnalytics() {
        String analytics = "";

        // Uses GameSDKJava.sGameBaseInfo when it is set, and falls back to ZGBaseConfigHelper's
        // base info only when that static is null.
        if (GameSDKJava.sGameBaseInfo != null) {
            analytics = GameSDKJava.sGameBaseInfo.getAnalytics();
        } else {
            analytics = ZGBaseConfigHelper.getInstance().getBaseInfo().getAnalyticsSdk();
        }
        // A null or empty string leaves mAnalyticsList empty.
        if (TextUtils.isEmpty(analytics)) {
            return;
        }
        // Example: "A,,null,B," splits into A, "", null, B, because split drops the trailing empty
        // piece, and the loop keeps A and B. Names are not trimmed, so "A, B" keeps " B" with its
        // space.
        String[] s = analytics.split(",");
        for (int i = 0; i < s.length; i++) {
            // Drops blanks from doubled commas and the literal text null.
            if (TextUtils.isEmpty(s[i]) || s[i].equals("null")) {
                continue;
            } else {
                mAnalyticsList.add(s[i]);
            }
        }
    }

    @Override
    public void initApp(Application app) {
        // One Class entry per argument, in the same position as in args. Both arrays are built
        // once and shared by every SDK in the loop.
        Class[] types = new Class[]{Application.class};
        Object[] args = new Object[]{app};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "initApp", types, args);
        }
    }

    @Override
    public void init(Context context, JSONObject jsonObject) {
        // The same JSONObject reference is handed to every listed SDK.
        Class[] types = new Class[]{Context.class, JSONObject.class};
        Object[] args = new Object[]{context, jsonObject};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "init", types, args);
        }
    }

    @Override
    public void onEvent(Context context, String event) {
        // The four onEvent overloads send the same method name, and only their types arrays
        // differ. Keep types and args the same length and order when changing one of them.
        Class[] types = new Class[]{Context.class, String.class};
        Object[] args = new Object[]{context, event};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", types, args);
        }
    }

    @Override
    public void onEvent(Context context, String event, String label) {
        Class[] types = new Class[]{Context.class, String.class, String.class};
        Object[] args = new Object[]{context, event, label};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", types, args);
        }
    }

    @Override
    public void onEvent(Context context, String event, String label, String value) {
        // All three trailing values go as String, unlike onEventValue whose count is an int.
        Class[] types = new Class[]{Context.class, String.class, String.class, String.class};
        Object[] args = new Object[]{context, event, label, value};

        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", types, args);
        }
    }

    @Override
    public void onEvent(Context context, String event, HashMap<String, String> data) {
        // Declares the map as HashMap.class, matching this interface parameter; onEventValue
        // declares Map.class instead.
        Class[] types = new Class[]{Context.class, String.class, HashMap.class};
        Object[] args = new Object[]{context, event, data};


        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", types, args);
        }
    }

    @Override
    public void onEvent(Context context, String event, String label, HashMap<String, String> data) {
        // Label comes before the map, so the types list ends in HashMap rather than a third
        // String.
        Class[] types = new Class[]{Context.class, String.class, String.class, HashMap.class};
        Object[] args = new Object[]{context, event, label, data};

        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEvent", types, args);
        }
    }

    @Override
    public void onEventValue(Context context, String event, Map<String, String> attributes, int num) {
        // num is autoboxed to Integer in args while types names the primitive int.class. For
        // example, num 5 travels as Integer 5 declared as int.
        Class[] types = new Class[]{Context.class, String.class, Map.class, int.class};
        Object[] args = new Object[]{context, event, attributes, num};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventValue", types, args);
        }
    }

    @Override
    public void pay(double amount, double coinAmount, int platform) {
        // amount, coinAmount and platform are boxed in args but declared as primitive classes in
        // types.
        Class[] types = new Class[]{double.class, double.class, int.class};
        Object[] args = new Object[]{amount, coinAmount, platform};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "pay", types, args);
        }
    }

    @Override
    public void pay(double cash, String item, int itemNum, double price, int platform) {
        // Shares the name pay with the three-argument form; the five-entry types array (double,
        // String, int, double, int) is what sets it apart.
        Class[] types = new Class[]{double.class, String.class, int.class, double.class, int.class};
        Object[] args = new Object[]{cash, item, itemNum, price, platform};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "pay", types, args);
        }
    }

    @Override
    public void buy(String item, int itemNum, double price) {
        // buy and use have the same types layout (String, int, double) and differ only in the
        // method name sent.
        Class[] types = new Class[]{String.class, int.class, double.class};
        Object[] args = new Object[]{item, itemNum, price};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "buy", types, args);
        }
    }

    @Override
    public void use(String item, int itemNum, double price) {
        Class[] types = new Class[]{String.class, int.class, double.class};
        Object[] args = new Object[]{item, itemNum, price};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "use", types, args);
        }
    }

    @Override
    public void bonus(double coinNum, int trigger) {
        // Two-argument form: coin amount and trigger only.
        Class[] types = new Class[]{double.class, int.class};
        Object[] args = new Object[]{coinNum, trigger};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "bonus", types, args);
        }
    }

    @Override
    public void bonus(String item, int itemNum, double coinNum, int trigger) {
        // The item form puts item name and count ahead of coinNum and trigger.
        Class[] types = new Class[]{String.class, int.class, double.class, int.class};
        Object[] args = new Object[]{item, itemNum, coinNum, trigger};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "bonus", types, args);
        }
    }

    @Override
    public void startLevel(String level) {
        // startLevel, failLevel and finishLevel each send the single level string under their own
        // name; a null level is placed in args as it is.
        Class[] types = new Class[]{String.class};
        Object[] args = new Object[]{level};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "startLevel", types, args);
        }
    }

    @Override
    public void failLevel(String level) {
        Class[] types = new Class[]{String.class};
        Object[] args = new Object[]{level};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "failLevel", types, args);
        }
    }

    @Override
    public void finishLevel(String level) {
        Class[] types = new Class[]{String.class};
        Object[] args = new Object[]{level};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "finishLevel", types, args);
        }
    }

    /**
     * Passthrough to any SDK name, not only those in mAnalyticsList, and the only method here that
     * returns the reflective result. The caller supplies types aligned with args.
     */
    public Object invoke(String sdkName, String methodName, Class<?>[] types, Object[] args) {
        return ThirdSdkReflect.invoke(sdkName, methodName, types, args);
    }

    @Override
    public void reportError(Context context, String error) {
        // Context plus error text, forwarded under reportError to each listed SDK.
        Class[] types = new Class[]{Context.class, String.class};
        Object[] args = new Object[]{context, error};

        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "reportError", types, args);
        }
    }

    @Override
    public void onEventAnalytic(Context context, String event) {
        // Same (Context, String) layout as the two-argument onEvent but a different method name,
        // so SDKs receive the two as separate calls.
        Class[] types = new Class[]{Context.class, String.class};
        Object[] args = new Object[]{context, event};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventAnalytic", types, args);
        }
    }

    @Override
    public void onPageAnalytic(Context context, String event) {
        Class[] types = new Class[]{Context.class, String.class};
        Object[] args = new Object[]{context, event};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageAnalytic", types, args);
        }
    }

    @Override
    public void onEventAnalytic(Context context, String event, String label) {
        Class[] types = new Class[]{Context.class, String.class, String.class};
        Object[] args = new Object[]{context, event, label};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onEventAnalytic", types, args);
        }
    }

    @Override
    public void updateSessionProperties() {
        // Passes null for both types and args, matching the interface method's empty parameter
        // list.
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "updateSessionProperties", null, null);
        }
    }

    @Override
    public void onPageDisAnalytic(Context context) {
        // Only the Context is sent.
        Class[] types = new Class[]{Context.class};
        Object[] args = new Object[]{context};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageDisAnalytic", types, args);
        }
    }

    @Override
    public void onPageAnalytic(Context context, String eventId, String type) {
        // The third String is named type here and label in IUtAnalytics; either way it is a plain
        // String.
        Class[] types = new Class[]{Context.class, String.class, String.class};
        Object[] args = new Object[]{context, eventId, type};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPageAnalytic", types, args);
        }
    }

    @Override
    public void onCustomAnalytic(Context context, String reportName, String uniqueId) {
        // reportName and uniqueId follow the Context as two String arguments.
        Class[] types = new Class[]{Context.class, String.class, String.class};
        Object[] args = new Object[]{context, reportName, uniqueId};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onCustomAnalytic", types, args);
        }
    }

    @Override
    public void onStart(Activity activity) {
        // onStart through onDestroy each send just the Activity under their own method name, in
        // mAnalyticsList order.
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onStart", types, args);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onResume", types, args);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onRestart", types, args);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onPause", types, args);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onStop", types, args);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Class[] types = new Class[]{Activity.class};
        Object[] args = new Object[]{activity};
        for (int i = 0; i < mAnalyticsList.size(); i++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(i), "onDestroy", types, args);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent i) {
        // The loop index is j because i already names the Intent parameter.
        Class[] types = new Class[]{Activity.class, Intent.class};
        Object[] args = new Object[]{activity, i};
        for (int j = 0; j < mAnalyticsList.size(); j++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(j), "onNewIntent", types, args);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // hasFocus is boxed to Boolean in args and declared as boolean.class in types.
        Class[] types = new Class[]{Activity.class, boolean.class};
        Object[] args = new Object[]{activity, hasFocus};
        for (int j = 0; j < mAnalyticsList.size(); j++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(j), "onWindowFocusChanged", types, args);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent i) {
        // requestCode and resultCode are boxed Integers declared as int.class, and the Intent is
        // placed in args as given.
        Class[] types = new Class[]{Activity.class, int.class, int.class, Intent.class};
        Object[] args = new Object[]{activity, requestCode, resultCode, i};
        for (int j = 0; j < mAnalyticsList.size(); j++) {
            ThirdSdkReflect.invoke(mAnalyticsList.get(j), "onActivityResult", types, args);
        }
    }

    @Override
    public void onKillProcess(Activity activity) {

    }
}
