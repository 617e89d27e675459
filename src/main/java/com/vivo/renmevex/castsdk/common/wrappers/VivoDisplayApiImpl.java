/*
 * Static pass-throughs to VivoDisplayApi for creating, looking up and releasing virtual displays,
 * moving apps between displays, injecting touch and key events, starting activities, recording
 * frames and setting layer filters, orientation, supported apps and rate. Each call forwards its
 * arguments unchanged and returns exactly what the library returns, so null or false results reach
 * the caller as they are. Most calls also supply an anonymous ApiListener whose onCallError hands
 * TAG and error details to b_2.E. releaseAll, dispatchTouchEvent, dispatchKeyEvent and
 * startActivity pass no listener. No state is kept besides the TAG constant.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;
import com.vivo.sdk.vivocastsdk.bean.ApiError;
import com.vivo.sdk.vivocastsdk.bean.VivoVirtualDisplay;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.listener.FrameListener;

import java.util.List;

import x.b_2;

/**
 * All members are static, so the class is used without creating an instance.
 */
public class VivoDisplayApiImpl {
    private static final String TAG = "VivoDisplayApiImpl";

    /**
     * The listener only receives the error; the caller's only signal is the returned display,
     * taken as the library gives it.
     */
    public static VivoVirtualDisplay createDisplay(VivoVirtualDisplay virtualDisplay) {
        VivoVirtualDisplay display = VivoDisplayApi.createDisplay(virtualDisplay, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "createDisplay apiError:", apiError);
            }
        });
        return display;
    }

    public static void releaseAll() {
        VivoDisplayApi.releaseAll();
    }

    /**
     * An error reported through the listener does not change what is returned for the given id.
     */
    public static VivoVirtualDisplay getVivoVirtualDisplay(int displayId) {
        VivoVirtualDisplay virtualDisplay = VivoDisplayApi.getVivoVirtualDisplay(displayId, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "getVivoVirtualDisplay apiError:", apiError);
            }
        });
        return virtualDisplay;
    }

    public static boolean moveAppToDisplay(final int targetDisplayId, final int sourceDisplayId, boolean isHomeAction, boolean isRecentAction, final String packageName) {
        // The listener reports the target id, source id and package name captured from the final
        // parameters; the boolean returned is the library's own answer.
        boolean moveAppToDisplay = VivoDisplayApi.moveAppToDisplay(targetDisplayId, sourceDisplayId,
                isHomeAction, isRecentAction, packageName, new ApiListener() {
                    @Override
                    public void onCallError(ApiError apiError) {
                        b_2.E(TAG, "moveAppToDisplay targetDisplayId:",
                                targetDisplayId, "=>sourceDisplayId:", sourceDisplayId, "    packageName:", packageName);
                    }
                });

        return moveAppToDisplay;
    }

    /**
     * No listener is passed, so a failed injection shows only in the returned boolean.
     */
    public static boolean dispatchTouchEvent(int displayId, MotionEvent event) {
        boolean dispatchKeyEvent = VivoDisplayApi.dispatchTouchEvent(displayId, event);
        return dispatchKeyEvent;
    }

    public static boolean dispatchKeyEvent(int displayId, KeyEvent event) {
        boolean dispatchKeyEvent = VivoDisplayApi.dispatchKeyEvent(displayId, event);
        return dispatchKeyEvent;
    }

    /**
     * Nothing is returned and no listener is passed, so the caller cannot tell from here whether
     * the launch happened.
     */
    public static void startActivity(int displayId, Intent intent) {
        VivoDisplayApi.startActivity(displayId, intent);
    }

    /**
     * The int is returned as given; the wrapper does not check or translate it.
     */
    public static int registerVirtualDisplayInfo(String dispalyname, String owerName, int displayId) {
        int registerVirtualDisplayInfo = VivoDisplayApi.registerVirtualDisplayInfo(dispalyname, owerName, displayId, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "registerVirtualDisplayInfo apiError:", apiError);
            }
        });

        return registerVirtualDisplayInfo;
    }

    public static ComponentName getForegroundAppForDisplay(int displayId) {
        ComponentName foregroundAppForDisplay = VivoDisplayApi.getForegroundAppForDisplay(displayId, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "getForegroundAppForDisplay apiError:", apiError);
            }
        });
        return foregroundAppForDisplay;
    }


    /**
     * Frames go to the caller's frameListener, while the wrapper's own ApiListener handles only
     * call errors.
     */
    public static void recordDispaly(int displayId, FrameListener frameListener) {
        VivoDisplayApi.recordDispaly(displayId, frameListener, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "recordDispaly apiError:", apiError);

            }
        });
    }

    /**
     * filterRules is forwarded without any check for null or an empty list.
     */
    public static void FilterLayers(int displayId, List<String> filterRules) {
        VivoDisplayApi.FilterLayers(displayId, filterRules, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "FilterLayers apiError:", apiError);
            }
        });
    }

    public static void setOrientation(int displayId, int orientation) {
        VivoDisplayApi.setOrientation(displayId, orientation, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "setOrientation apiError:", apiError);
            }
        });
    }

    public static void setSupportApp(int displayId, List<String> packageNames) {
        VivoDisplayApi.setSupportApp(displayId, packageNames, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "setSupportApp apiError:", apiError);
            }
        });
    }

    public static void setRate(int displayId, int rate) {
        VivoDisplayApi.setRate(displayId, rate, new ApiListener() {
            @Override
            public void onCallError(ApiError apiError) {
                b_2.E(TAG, "setRate apiError:", apiError);
            }
        });
    }
}
