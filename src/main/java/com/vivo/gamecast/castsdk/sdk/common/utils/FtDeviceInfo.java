/*
 * Reads the platform device type once, when the class is loaded, by reflectively creating
 * android.util.FtDeviceInfo and calling its getDeviceType. It maps the returned string to one of
 * four int constants cached in TYPE, and the static getters only compare against that cached
 * value.
 */
package com.vivo.gamecast.castsdk.sdk.common.utils;

import java.lang.reflect.Method;

import x.b_2;

public class FtDeviceInfo {
    private static final String TAG = "FtDeviceInfo";
    /**
     * Stays at its default 0 (PHONE) when reflection throws or the string matches none of the four
     * names, so such devices report as phones.
     */
    private static int TYPE;
    public static final int PHONE = 0;
    public static final int TABLET = 1;
    public static final int FOLDABLE = 2;
    public static final int FLIP = 3;
    private static final String PHONE_STR = "phone";
    private static final String TABLET_STR = "tablet";
    private static final String FOLDABLE_STR = "foldable";
    private static final String FLIP_STR = "flip";

    static {
        try {
            Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = ftDeviceInfo.getDeclaredMethod("getDeviceType");
            Object instance = ftDeviceInfo.newInstance();
            Object result = getDeviceType.invoke(instance);
            // A null or non-String result is ignored without logging, leaving TYPE at PHONE.
            if (result instanceof String) {
                String type = (String) result;
                if (PHONE_STR.equals(type)) {
                    TYPE = PHONE;
                } else if (TABLET_STR.equals(type)) {
                    TYPE = TABLET;
                } else if (FOLDABLE_STR.equals(type)) {
                    TYPE = FOLDABLE;
                } else if (FLIP_STR.equals(type)) {
                    TYPE = FLIP;
                }
                b_2.z0(TAG, "type: " + type);
            }
        } catch (Exception e) {
            b_2.K(TAG, "reflect error.", e);
        }
    }

    public static int getDeviceType() {
        return TYPE;
    }

    public static boolean isPhoneDevice() {
        return TYPE == PHONE;
    }

    public static boolean isFoldable() {
        return TYPE == FOLDABLE;
    }

    public static boolean isPad() {
        return TYPE == TABLET;
    }

    public static boolean isFlip() {
        return TYPE == FLIP;
    }
}
