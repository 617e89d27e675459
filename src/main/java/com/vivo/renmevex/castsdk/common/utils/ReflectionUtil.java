/*
 * Calls a named public method on an object by reflection, taking the arguments and their parameter
 * types together in one varargs array.
 */
package com.vivo.renmevex.castsdk.common.utils;

import java.lang.reflect.Method;
import java.util.Arrays;

import x.b_2;

public class ReflectionUtil {
    private static String TAG = "ReflectionUtil";

    // params are (value, Class) pairs: value at even index, its parameter type after it
    public static Object invokeMethodWithClassType(Object object, String methodName, Object... params) {
        try {
            b_2.D(TAG, "invokeMethodWithClassType:" + methodName + " args:" + Arrays.toString(params));
            // A zero or even count is accepted: ("x", String.class, 2, int.class) looks up
            // m(String, int) and passes "x" and 2. An odd count, a missing method or any thrown
            // exception is logged and returns null, and a void method also returns null.
            if (params.length <= 0 || params.length % 2 == 0) {
                int i;
                int upperCount = params.length / 2;
                Class<?> target = object.getClass();
                Class[] tgtMethodParamTypes = new Class[upperCount];
                Object[] tgtMethodParams = new Object[upperCount];
                if (upperCount > 0) {
                    for (i = 0; i < upperCount; i++) {
                        tgtMethodParams[i] = params[i * 2];
                        tgtMethodParamTypes[i] = (Class) params[(i * 2) + 1];
                    }
                }
                Method method = target.getMethod(methodName, tgtMethodParamTypes);
                method.setAccessible(true);
                return method.invoke(object, tgtMethodParams);
            } else {
                b_2.J(TAG, "invokeMethodWithClassType:" + methodName + "invalid args");
            }
        } catch (Exception e) {
            b_2.J(TAG, "invokeMethodWithClassType " + e.toString() + ", method:" + methodName);
        }
        return null;
    }
}
