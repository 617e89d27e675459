/*
 * Wraps the system service named "vivo_media_resource_service" and reaches its methods through
 * reflection. The service object and its runtime class are resolved once during static
 * initialization, using the context from CastSource, so CastSource must be able to supply that
 * context before this class is first touched. getResourcePid and getResourceComponentName look up
 * the same-named method on each call and return the service's array. They fall back to an empty
 * array when the service is absent or a checked reflection exception is thrown.
 */
package com.vivo.gamecast.castsdk.sdk.common.vivoMedia;

import com.vivo.gamecast.castsdk.sdk.source.CastSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import x.b_2;

public class VivoMediaResourceManager {
    private static final String TAG = "VivoMediaResourceManager";
    /**
     * If getSourceContext returned null, this line would throw inside static initialization and
     * make the class unusable.
     */
    private static Object vivoMediaResourceManagerInstance = CastSource.getInstance().getSourceContext().
            getSystemService("vivo_media_resource_service");
    private static Class vivoMediaResourceManagerClass;

    /**
     * Passed straight through as the int argument of the reflected calls; VideoMediaCheck queries
     * TYPE_DECODE.
     */
    public static final int
         TYPE_ENCODE = 0,
         TYPE_DECODE = 1;

    static {
        if (vivoMediaResourceManagerInstance != null) {
            b_2.B0(TAG, "vivoMediaResourceManagerInstance:", vivoMediaResourceManagerInstance);
            vivoMediaResourceManagerClass = vivoMediaResourceManagerInstance.getClass();
        } else {
            b_2.J(TAG, "vivoMediaResourceManagerInstance is null");
        }
    }

    public int[] getResourcePid(int type) {
        // The class is only set when the instance is non-null, so both checks pass or fail
        // together.
        if (vivoMediaResourceManagerClass != null && vivoMediaResourceManagerInstance != null) {
            Method getResourcePid = null;
            int[] pids = null;

            try {
                // getMethod finds only public methods, including inherited ones, and the lookup is
                // repeated on every call rather than cached.
                getResourcePid = vivoMediaResourceManagerClass.getMethod("getResourcePid", int.class);
                getResourcePid.setAccessible(true);
                // A null result from the service passes the cast and is returned as null, which is
                // why VideoMediaCheck checks for both null and empty.
                pids = (int[]) getResourcePid.invoke(vivoMediaResourceManagerInstance, type);
                b_2.B0(TAG, "getResourcePid = ", Arrays.toString(pids));
                return pids;
            } catch (NoSuchMethodException e) {
                b_2.J(TAG, "getResourcePid NoSuchMethodException");
            } catch (IllegalAccessException e) {
                b_2.J(TAG, "getResourcePid IllegalAccessException");
            } catch (InvocationTargetException e) {
                b_2.J(TAG, "getResourcePid InvocationTargetException");
            }
        }
        // An empty array on failure makes a missing service look the same to callers as "no
        // decoding processes".
        return new int[0];
    }

    public int[] getResourceWidth(int type, int pid) {
        return new int[0];
    }

    public int[] getResourceHeight(int type, int pid) {
        return new int[0];
    }

    public int[] getResourceBitrate(int type, int pid) {
        return new int[0];
    }

    public int[] getResourceFramerate(int type, int pid) {
        return new int[0];
    }

    public String[] getResourceComponentName(int type, int pid) {
        String[] componentName;
        if (vivoMediaResourceManagerClass != null && vivoMediaResourceManagerInstance != null) {
            Method getResourceComponentName;
            try {
                getResourceComponentName = vivoMediaResourceManagerClass.getMethod("getResourceComponentName", int.class, int.class);
                getResourceComponentName.setAccessible(true);
                // type and pid are boxed into the varargs in that order, matching the (int, int)
                // signature looked up above.
                componentName = (String[]) getResourceComponentName.invoke(vivoMediaResourceManagerInstance, type, pid);
                b_2.B0(TAG, "getResourceComponentName = ", Arrays.toString(componentName));
                return componentName;
            } catch (NoSuchMethodException e) {
                b_2.J(TAG, "getResourceComponentName NoSuchMethodException");
            } catch (IllegalAccessException e) {
                b_2.J(TAG, "getResourceComponentName IllegalAccessException");
            } catch (InvocationTargetException e) {
                b_2.J(TAG, "getResourceComponentName InvocationTargetException");
            }
        }

        return new String[0];
    }

    public String[] getResourceMime(int type, int pid) {
        return new String[0];
    }

    public int getRemainCodecNum(int type) {
        return 0;
    }
}
