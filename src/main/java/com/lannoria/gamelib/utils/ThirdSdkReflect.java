/*
 * Calls into optional plugin SDKs without compile-time links: a plugin name is mapped to its
 * ThirdPartySdk class, the singleton is fetched through a static getInstance, and a public method
 * is invoked by name. invoke uses a no-argument getInstance, while invoke1 and reflect pass the
 * plugin name to getInstance(String). Every failure, from a missing class to an exception inside
 * the called method, comes back as null, which callers cannot tell apart from a method that
 * returns null or is void.
 */
package com.lannoria.gamelib.utils;

import android.text.TextUtils;

import com.melrevo.annotation.Keep;

import java.lang.reflect.Method;
import java.util.Locale;

@Keep
public class ThirdSdkReflect {
    
    /**
     * @param pluginName 插件名称
     * @param methodName 方法名称
     */
    public static Object invoke(String pluginName, String methodName) {
        // Calls the plugin's public no-argument methodName.
        return invoke(pluginName, methodName, null, null);
    }
    
    /**
     * @param pluginName 插件名称
     * @param methodName 方法名称
     * @param types 参数类型
     * @param args  参数
     */
    public static Object invoke(String pluginName, String methodName, Class<?>[] types, Object[] args) {
        Class<?> clazz = getSDKClass(pluginName);
        if (clazz == null) {
            return null;
        }
        
        try {
            Method getInstance = clazz.getMethod("getInstance");
            
            // getInstance is static, so the receiver passed to invoke is ignored.
            Object tpLearn = getInstance.invoke(clazz);

            // types and args must be both null (no-argument method) or both non-null; a mismatch
            // returns null without calling. getMethod only finds public methods, and args must
            // match types in count and order.
            if (types == null || args == null) {
                if (types != null || args != null) {
                    return null;
                }
                Method method = clazz.getMethod(methodName);
                return method.invoke(tpLearn);
            } else {
                Method method = clazz.getMethod(methodName, types);
                return method.invoke(tpLearn, args);
            }
        } catch (Exception e) {
            // 暂做吞掉处理
        }
        // Reached after any exception, including one thrown by the called method.
        return null;
    }
    /**
     *
     * @param pluginName 插件名称(插件类名称为 com.lannoria.插件统一名称.ThirdPartySdk)
     * @param methodName 方法名称
     * @param types 参数类型
     * @param args  参数
     */
    public static Object invoke1(String pluginName, String methodName, Class<?>[] types, Object[] args) {
        Class<?> clazz = getSDKClass(pluginName);
        if (clazz == null) {
            return null;
        }

        try {
            // Unlike invoke, the singleton comes from getInstance(String), which receives
            // pluginName as given, before the underscore removal and lowercasing used for the
            // class name.
            Method getInstance = clazz.getMethod("getInstance", String.class);

            Object tpLearn = getInstance.invoke(clazz, pluginName);

            if (types == null || args == null) {
                if (types != null || args != null) {
                    return null;
                }
                Method method = clazz.getMethod(methodName);
                return method.invoke(tpLearn);
            } else {
                Method method = clazz.getMethod(methodName, types);
                return method.invoke(tpLearn, args);
            }
        } catch (Exception e) {
            // 暂做吞掉处理
            e.printStackTrace();
        }
        // Same null result as invoke, but here failures also print a stack trace.
        return null;
    }

    /**
     * 根据插件名获得主类
     */ 
    public static Class<?> getSDKClass(String pluginName) {
        // Returns null for a null or empty name or when no such class can be loaded.
        Class<?> clazz = null;
        if (!TextUtils.isEmpty(pluginName)) {
            // Underscores are removed and the name lowercased, so "My_Push" resolves to
            // com.lannoria.mypush.ThirdPartySdk.
            String className = String.format("com.lannoria.%s.ThirdPartySdk", pluginName.replace("_", "").toLowerCase(Locale.ROOT));
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException any) {
                // 暂做吞掉处理
            }
        }
        return clazz;
    }
    
    /**
     * 反射plugin主类
     * @param pluginName 插件名称
     * @param methodName 方法名
     * @param types 参数类型
     * @param args 参数
     */
    public static Object reflect(String pluginName, String methodName, Class<?>[] types, Object[] args) {
        // Repeats getSDKClass's lookup inline and then behaves like invoke1, except that failures
        // are not printed.
        Class<?> clazz = null;
        if (!TextUtils.isEmpty(pluginName)) {
            String className = String.format("com.lannoria.%s.ThirdPartySdk", pluginName.replace("_", "").toLowerCase(Locale.ROOT));
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException any) {
                // 暂做吞掉处理
            }
        }

        if (clazz == null) {
            return null;
        }

        try {
            Method method = clazz.getMethod("getInstance", String.class);

            Object instance = method.invoke(clazz, pluginName);

            if (types == null || args == null) {
                if (types != null || args != null) {
                    return null;
                }
                Method methodX = clazz.getMethod(methodName);
                return methodX.invoke(instance);
            } else {
                Method methodX = clazz.getMethod(methodName, types);
                return methodX.invoke(instance, args);
            }
        } catch (Exception e) {
            // 暂做吞掉处理
        }
        return null;
    }
}
