/*
 * Wraps an optional location class found by reflection: the singleton constructor loads
 * com.lannoria.lbs.Location and the object its getInstance() returns, and each public method
 * forwards to the same-named method on that object through invoke. When the class is absent both
 * fields stay null, so every forwarded call returns without doing anything and callers need no
 * check for the location module.
 */
package com.melrevo.location;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Method;
import java.util.Map;

public class LocationHelper {
    private Class<?> locationClass = null;
    private Object instance = null;

    private static LocationHelper sInstance;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot both run the
     * reflective load.
     */
    public static synchronized LocationHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }

        return sInstance;
    }

    //通过反射加载lbs定位类
    private LocationHelper() {
        try {
            locationClass = Class.forName("com.lannoria.lbs.Location");
            if (locationClass != null) {
                // For a static method Method.invoke ignores the receiver argument, so passing the
                // Class object here works; the returned object is the target of every later
                // forwarded call.
                instance = locationClass.getMethod("getInstance").invoke(locationClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化传入Application
    public void initApp(Application app) {
        invoke("initApp", new Class<?>[]{Application.class}, new Object[]{app});
    }

    //传入Activity初始化
    public void init(Activity activity) {
        invoke("init", new Class<?>[]{Activity.class}, new Object[]{activity});
    }

    //定位方法
    public void requestLocation(LocationListener listener) {
        invoke("requestLocation", new Class<?>[]{LocationListener.class}, new Object[]{listener});
    }

    public void appendQueryParameter(Map<String, Object> map) {
        invoke("appendQueryParameter", new Class<?>[]{Map.class}, new Object[]{map});
    }

    /**
     * Looks up a public method by name and exact parameter types; types and params must be both
     * non-null or both null, and a mixed pair returns null. Any reflection failure, such as
     * NoSuchMethodException or an exception thrown inside the target and wrapped as
     * InvocationTargetException, is swallowed and yields null, so callers cannot tell a failure
     * from a null result.
     */
    private Object invoke(String methodName, Class<?>[] types, Object[] params) {
        if (instance == null || locationClass == null) {
            return null;
        }

        try {
            if (types != null && params != null) {
                Method method = locationClass.getMethod(methodName, types);
                return method.invoke(instance, params);
            } else if (types == null && params == null) {
                Method method = locationClass.getMethod(methodName);
                return method.invoke(instance);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
