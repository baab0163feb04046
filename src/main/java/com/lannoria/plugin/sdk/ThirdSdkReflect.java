/*
 * Finds a channel's ThirdPartySdk class by name and calls one of its public methods on an instance
 * obtained from its static getInstance. invoke uses a no-argument getInstance, so there is one
 * instance per class. invoke1 and reflect use getInstance(String) with the channel name, so one
 * class can serve several names. getSDKClass applies the name mapping that invoke and invoke1 rely
 * on, while reflect builds the class name directly; the invoke methods and reflect return null
 * when the class, getInstance or the target method is missing or the call throws.
 */
package com.lannoria.plugin.sdk;

import android.text.TextUtils;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reflection helpers that locate com.lannoria.<name>.ThirdPartySdk and call methods on its
 * instance.
 */
public class ThirdSdkReflect {

    /**
     * 通过SDK名，方法名来反射第3方SDK，第3方SDK会支持单例实例化
     *
     * @param sdkName    SDK名
     * @param methodName 方法名
     */
    public static Object invoke(String sdkName, String methodName) {
        return invoke(sdkName, methodName, null, null);
    }

    public static Object invoke(String sdkName, String methodName,
                                Class<?>[] parameterTypes, Object[] args) {
        Object ret = null;
        Class<?> clazz = getSDKClass(sdkName);
        if (clazz == null)
            return null;

        try {
            // Passing clazz as the receiver works because getInstance is static, and Method.invoke
            // ignores the receiver for static methods.
            Method getInstance = clazz.getMethod("getInstance");

            // 通过类的Class实例，反射出对象的实例
            Object sdkInstance = getInstance.invoke(clazz);

            // 通过方法名，和参数类型反射出方法
            if (parameterTypes != null && args != null) {
                // 根据方法名和参数，获取对应方法
                Method method = clazz.getMethod(methodName, parameterTypes);

                // 反射执行获取到的方法
                ret = method.invoke(sdkInstance, args);
            } else if (parameterTypes == null && args == null) {
                // Both arrays null calls a no-argument method; if one is null and the other is
                // not, nothing is called and null is returned.
                Method method = clazz.getMethod(methodName);

                ret = method.invoke(sdkInstance);
            }
        } catch (Exception ex) {
        }
        // Errors above are swallowed without a log.
        return ret;
    }

    /**
     * 通过SDK名，方法名来反射第3方SDK，第3方SDK会支持多例实例化
     *
     * @param methodName 方法名
     */
    public static Object invoke1(String sdkName, String methodName,
                                 Class<?>[] parameterTypes, Object[] args) {
        Object ret = null;
        Class<?> clazz = getSDKClass(sdkName);
        // Logs every attempt, before it is known whether the class exists.
        ZGLog.i("ThirdSdkReflect", "invoke sdk: " + sdkName + ", methodName: " + methodName);
        if (clazz == null)
            return null;
        try {
            // The getInstance key is the caller's name, not the mapped one: "MM_SMS" loads the mm
            // class but asks for the instance "MM_SMS".
            Method getInstance = clazz.getMethod("getInstance", String.class);

            // 通过类的Class实例，反射出对象的实例
            Object sdkInstance = getInstance.invoke(clazz, sdkName);

            // 通过方法名，和参数类型反射出方法
            if (parameterTypes != null && args != null) {
                // 根据方法名和参数，获取对应方法
                Method method = clazz.getMethod(methodName, parameterTypes);

                // 反射执行获取到的方法
                ret = method.invoke(sdkInstance, args);
            } else if (parameterTypes == null && args == null) {
                Method method = clazz.getMethod(methodName);

                ret = method.invoke(sdkInstance);
            }
        } catch (NoSuchMethodException e) {
        } catch (Exception ex) {
            // A missing method is ignored silently; other failures, including exceptions thrown
            // inside the target, print a stack trace.
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Name resolution. "ZEN_GAME" maps to com.lannoria.sdk. Otherwise the mapped name is used if
     * present, "MM_SMS" becomes "MM", underscores are removed and the name is lower-cased, e.g.
     * "UNI_PAY" gives com.lannoria.unipay.ThirdPartySdk. Returns null for an empty name or an
     * unknown class.
     */
    public static Class<?> getSDKClass(String sdkName) {
        if (TextUtils.isEmpty(sdkName))
            return null;

        Class<?> clazz = null;
        String className;
        if (sdkName.equals("ZEN_GAME")) {
            className = "com.lannoria.sdk.ThirdPartySdk";
        } else {
            // 通过映射表转换渠道名
            String key = ZGBaseConfigHelper.getInstance().getSDKNameAdapter().get(sdkName);
            if (!TextUtils.isEmpty(key))
                sdkName = key;

            // Checked after mapping and ignoring case, so a mapped "mm_sms" also becomes "MM".
            if (sdkName.equalsIgnoreCase("MM_SMS")) {
                sdkName = "MM";
            }
            // Locale.ROOT keeps lower-casing independent of the device language.
            className = String.format("com.lannoria.%s.ThirdPartySdk", sdkName.replace("_", "").toLowerCase(Locale.ROOT));
        }

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return clazz;
    }

    public static Object reflect(final String sdkName, String methodName,
                                Class<?>[] parameterTypes, Object[] args) {
        Object ret = null;
        Class<?> clazz = null;
        String className;
        if (!TextUtils.isEmpty(sdkName)) {
            // No mapping is done here: "MM_SMS" gives com.lannoria.mmsms.ThirdPartySdk, where
            // getSDKClass would give com.lannoria.mm.ThirdPartySdk, and "ZEN_GAME" gives
            // com.lannoria.zengame.ThirdPartySdk.
            className = String.format("com.lannoria.%s.ThirdPartySdk", sdkName.replace("_", "").toLowerCase(Locale.ROOT));
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
            }
        }

        if (clazz == null)
            return null;

        try {
            Method getInstance = clazz.getMethod("getInstance", String.class);

            // 通过类的Class实例，反射出对象的实例
            Object sdkInstance = getInstance.invoke(clazz, sdkName);

            // 通过方法名，和参数类型反射出方法
            if (parameterTypes != null && args != null) {
                // 根据方法名和参数，获取对应方法
                Method method = clazz.getMethod(methodName, parameterTypes);

                // 反射执行获取到的方法
                ret = method.invoke(sdkInstance, args);
            } else if (parameterTypes == null && args == null) {
                Method method = clazz.getMethod(methodName);

                ret = method.invoke(sdkInstance);
            }
        } catch (Exception ex) {
        }
        return ret;
    }
}
