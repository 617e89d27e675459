/*
 * Captures screen bitmaps and sets layer filters by calling hidden SurfaceControl methods through
 * reflection. Each public capture first tries a screenshot overload that can include secure layers
 * and skip named layers. When lookup or invocation throws, it logs the error and falls back to the
 * eight-argument screenShot, which forwards to the five-argument capture; null is the final
 * failure result. setFilterLayers passes two name arrays to SurfaceControl and returns the boolean
 * it gets back. No state is kept between calls, and every method resolves its Method anew.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    /**
     * Only sourceCrop, width, height, useIdentityTransform and rotation are passed on to the
     * five-argument overload. displayId, maxLayer and colorSpace have no effect on this path.
     * Returns null when that capture fails.
     */
    public static Bitmap screenShot(int displayId, Rect sourceCrop,
                                    int width, int height, int rotation,
                                    int maxLayer,
                                    boolean useIdentityTransform,
                                    int colorSpace) {
        return screenShot(sourceCrop, width, height, useIdentityTransform, rotation);
    }

    public static Bitmap filterScreenshotQ(int displayId, Rect sourceCrop, int width, int height,
                                           int rotation, int maxLayer, boolean useIdentityTransform, int colorSpace, boolean captureSecureLayers, String[] filterLayers) {
        try {
            Class surfaceControl = Class.forName("android.view.SurfaceControl");
            // The parameter list here fixes the order of the values in the invoke call below,
            // because reflection matches arguments by position: crop, width, height, rotation,
            // maxLayer, identity flag, colorSpace, secure flag, names.
            Method method = surfaceControl.getDeclaredMethod("screenshot", Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class, boolean.class, String[].class);
            // getDeclaredMethod can return a non-public method, so access checks are lifted before
            // invoke.
            method.setAccessible(true);
            return (Bitmap) method.invoke(null, sourceCrop, width, height, rotation, maxLayer, useIdentityTransform, colorSpace, captureSecureLayers, filterLayers);
        } catch (Exception e) {
            CastLog.e(TAG, "SurfaceControl: Error occurred when filterScreenshot and filter windows for version after Android-Q, e=" + e);
            // The fallback drops captureSecureLayers and filterLayers, so this path yields an
            // unfiltered capture, or null if that capture fails too.
            return screenShot(displayId, sourceCrop, width, height, rotation, maxLayer, useIdentityTransform, colorSpace);
        }
    }

    /*仅有builtin的接口，不支持filter change*/
    private static Bitmap screenShot(Rect sourceCrop, int width, int height, boolean useIdentityTransform, int rotation) {
        // getMethod finds only a public overload with exactly these five parameter types. Any
        // lookup or invocation exception is logged at debug level and the method returns null.
        try {
            Class cls = Class.forName("android.view.SurfaceControl");
            Class[] argTypes = new Class[]{Rect.class, int.class, int.class, boolean.class, int.class};
            Method method = cls.getMethod("screenshot", argTypes);
            Bitmap result = (Bitmap) method.invoke(null, sourceCrop, width, height, useIdentityTransform, rotation);
            return result;
        } catch (Exception e) {
            CastLog.d(TAG, "SurfaceControl: screenShot: " + e);
        }
        return null;
    }

    /**
     * Works like the other filterScreenshotQ but passes displayToken ahead of the crop rectangle.
     * The fallback ignores both displayToken and displayId, so it does not target the token's
     * display.
     */
    public static Bitmap filterScreenshotQ(IBinder displayToken, int displayId, Rect sourceCrop, int width, int height,
                                           int rotation, int maxLayer, boolean useIdentityTransform, int colorSpace, boolean captureSecureLayers, String[] filterLayers) {
        try {
            Class surfaceControl = Class.forName("android.view.SurfaceControl");
            Method method = surfaceControl.getDeclaredMethod("screenshot", IBinder.class, Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class, boolean.class, String[].class);
            method.setAccessible(true);
            return (Bitmap) method.invoke(null, displayToken, sourceCrop, width, height, rotation, maxLayer, useIdentityTransform, colorSpace, captureSecureLayers, filterLayers);
        } catch (Exception e) {
            CastLog.e(TAG, " virtual display SurfaceControl: Error occurred when filterScreenshot and filter windows for version after Android-Q, e=" + e);
            return screenShot(displayId, sourceCrop, width, height, rotation, maxLayer, useIdentityTransform, colorSpace);
        }
    }

    /**
     * Resolves a display token from displayId through getBuiltInDisplay, then calls
     * nativeScreenshot with that token. Returns null if any step throws.
     */
    private static Bitmap nativeScreenshot(int displayId, Rect sourceCrop,
                                           int width, int height, int rotation,
                                           int maxLayer,
                                           boolean useIdentityTransform,
                                           int colorSpace) {
        Bitmap result = null;
        try {
            Class cls = Class.forName("android.view.SurfaceControl");
            Class[] argTypes = new Class[]{IBinder.class,
                    Rect.class, int.class, int.class, int.class,
                    int.class, boolean.class, boolean.class,
                    int.class};
            Method getBuiltInDisplay = cls.getDeclaredMethod("getBuiltInDisplay", new Class[]{int.class});
            IBinder buildInDisplay = (IBinder) getBuiltInDisplay.invoke(null, displayId);

            Method method = cls.getDeclaredMethod("nativeScreenshot", argTypes);
            method.setAccessible(true);
            // The constant false fills the first of the two boolean slots in argTypes, and
            // useIdentityTransform goes into the second.
            result = (Bitmap) method.invoke(null, buildInDisplay, sourceCrop,
                    width, height, rotation,
                    maxLayer, false, useIdentityTransform,
                    colorSpace);
            return result;
        } catch (Exception e) {
            CastLog.d(TAG, "SurfaceControl: nativeScreenshot: " + e);
        }
        return result;
    }

    public static boolean setFilterLayers(String[] name1, String[] name2) {
        // Both arrays are rendered as JSON only for the log line, and a null array prints as null.
        CastLog.d(TAG, "FilterLayers  name1 = " + new Gson().toJson(name1) + ",name2 =" + new Gson().toJson(name2));
        try {
            Class cls = Class.forName("android.view.SurfaceControl");
            Class[] argTypes = new Class[]{String[].class, String[].class};
            Method method = cls.getDeclaredMethod("setFilterLayers", argTypes);
            method.setAccessible(true);
            Object res = method.invoke(null, name1, name2);
            // A null result fails to unbox and throws NullPointerException, which the catch below
            // turns into false, the same as a missing method.
            return (boolean) res;
        } catch (Exception e) {
            CastLog.e(TAG, "SurfaceControl: Error occurred when setFilterLayers e =  " + e);
            return false;
        }
    }
}
