package com.torviria.core.utils;

import android.view.View;

import app.compat.util.DeviceCompatUtils;

/**
 * Blur material of the UI kit: the system's View.setMaterial(int), present on the vendor ROM only
 * (elsewhere the call does nothing).
 */
public final class VBlurMaterialUtils {
    public static void applyBlurMaterial(View view, int material) {
        DeviceCompatUtils.invokeInstanceMethod(view, "setMaterial", new Class[]{int.class}, new Object[]{material});
    }
}
