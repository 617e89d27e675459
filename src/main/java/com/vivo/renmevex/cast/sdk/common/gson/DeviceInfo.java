/*
 * Gson model of this device's form factor and Android API level, filled at construction from
 * DeviceMode.deviceType and Build.VERSION.SDK_INT, with predicates that test the type code.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import app.compat.util.DeviceMode;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * The API levels of Android 10, 11 and 12 are 29, 30 and 31.
     */
    public static final int ANDROID_VERSION_SDK_INT_10 = 29;
    public static final int ANDROID_VERSION_SDK_INT_11 = 30;
    public static final int ANDROID_VERSION_SDK_INT_12 = 31;
    /**
     * Type codes compared by isFoldable (2), isPad (1) and isPhoneDevice (0).
     */
    public static final int FOLDABLE = 2;
    public static final int PHONE = 0;
    public static final int TABLET = 1;
    @SerializedName("device_type")
    private int deviceType = 0;
    @SerializedName("sdk_int")
    private int sdkInt;

    public DeviceInfo() {
        this.deviceType = DeviceMode.deviceType;
        this.sdkInt = Build.VERSION.SDK_INT;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public int getSdkInt() {
        return this.sdkInt;
    }

    public boolean isFoldable() {
        return getDeviceType() == 2;
    }

    public boolean isPad() {
        return getDeviceType() == 1;
    }

    public boolean isPhoneDevice() {
        return getDeviceType() == 0;
    }

    public void setDeviceType(int deviceType2) {
        this.deviceType = deviceType2;
    }

    public void setSdkInt(int sdkInt2) {
        this.sdkInt = sdkInt2;
    }
}
