/*
 * Reads Android system properties by loading android.os.SystemProperties through the context's
 * class loader and calling its get method by reflection. Both methods swallow every failure except
 * IllegalArgumentException, returning an empty string or the given default.
 */
package com.vivo.connect.sdk.util;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropUtils {
    public static String getSystemProperty(Context context, String key) {
        String result = "";
        try {
            ClassLoader loader = context.getClassLoader();
            // Load system properties class
            Class<?> sysProp = loader.loadClass("android.os.SystemProperties");
            // Get SystemProperties.get method
            Method getMethod = sysProp.getMethod("get", String.class);
            // Invoke method to get property value
            Object retVal = getMethod.invoke(sysProp, new String(key));
            result = (String) retVal;
        } catch (IllegalArgumentException e){
            // Any other failure, such as a class that cannot be loaded or a null key making new
            // String throw, leaves the result as the empty string.
            throw e;
        } catch (Exception ignored) {
            // Ignore any exceptions, return empty string
        }
        return result;
    }
    public static String getSystemPropertyOrDefault(Context context, String key, String strDefault) {
        String result = strDefault;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");

            Method get = SystemProperties.getMethod("get", String.class, String.class);
            // Uses the two-argument get, so the property lookup itself applies strDefault when the
            // property is unset; a failure before or during the call returns strDefault as given.
            result = (String) get.invoke(SystemProperties, new String(key), new String(strDefault));

        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception e) {
        }
        return result;
    }
}
