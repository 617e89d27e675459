/*
 * Reads display geometry and toggles a forced brightness-off state on a display-manager binder
 * through reflection. getDisplayInfo copies logicalWidth, logicalHeight and rotation from the
 * system display-info object for id 0 into the SDK's own DisplayInfo and Size types. Any failure
 * there becomes an AssertionError. The brightness methods instead cache their Method, log failures
 * and fall back to false or a no-op. setForceDisplayBrightnessOff does nothing when GlobalSettings
 * selects the Android Q screen-core SDK path.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.os.IInterface;

import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.Size;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * 通过反射调用系统 DisplayManager 的扩展接口
 */
public final class DisplayManagerEx {
    private static final String TAG = "DisplayManagerEx";

    private final IInterface manager;

    public DisplayManagerEx(IInterface manager) {
        this.manager = manager;
    }

    public DisplayInfo getDisplayInfo() {
        try {
            // Not cached, so every call repeats the method lookup and the three field lookups
            // below.
            Method getDisplayInfo = manager.getClass().getMethod("getDisplayInfo", Integer.TYPE);

            // 通过反射获取系统对象DisplayInfo
            Object displayInfo = getDisplayInfo.invoke(manager, 0);
            Class<?> displayInfoClass = displayInfo.getClass();
            // getDeclaredField searches only the exact runtime class of the returned object, not
            // its superclasses. Any lookup or read failure lands in the catch below.
            Field logicalWidthField = displayInfoClass.getDeclaredField("logicalWidth");
            Field logicalHeightField = displayInfoClass.getDeclaredField("logicalHeight");
            Field rotationField = displayInfoClass.getDeclaredField("rotation");

            int width = logicalWidthField.getInt(displayInfo);
            int height = logicalHeightField.getInt(displayInfo);
            int rotation = rotationField.getInt(displayInfo);

            return new DisplayInfo(new Size(width, height), rotation);
        } catch (Exception e) {
            // Unlike the other wrappers, failure is not swallowed here. The cause is wrapped in an
            // AssertionError, which callers catching only Exception will not catch.
            throw new AssertionError(e);
        }
    }

    private Method isForceBrightnessOff;

    public boolean isForceBrightnessOff() {
        try {
            if (isForceBrightnessOff == null) {
                // getDeclaredMethod matches only methods declared directly on the manager's
                // runtime class, unlike getMethod in the other wrappers, which also searches
                // inherited public methods.
                isForceBrightnessOff = manager.getClass().getDeclaredMethod("isForceBrightnessOff");
            }
            Object object = isForceBrightnessOff.invoke(manager);
            // If the server returns null or a non-Boolean, the cast or unboxing throws; the catch
            // then logs it and yields false.
            return (Boolean) object;
        } catch (Exception e) {
            CastLog.e(TAG, "isForceBrightnessOff error", e);
            return false;
        }
    }

    private Method setForceDisplayBrightnessOff;

    public void setForceDisplayBrightnessOff(boolean flag, String str) {
        // When this setting is on, the reflective call is skipped entirely and nothing is logged.
        if (GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
            return;
        }
        try {
            if (setForceDisplayBrightnessOff == null) {
                setForceDisplayBrightnessOff = manager.getClass().getDeclaredMethod("setForceDisplayBrightnessOff",
                        Boolean.TYPE, String.class);
            }
            setForceDisplayBrightnessOff.invoke(manager, flag, str);
        } catch (Exception e) {
            CastLog.e(TAG, "setForceDisplayBrightnessOff error", e);
        }
    }


}
