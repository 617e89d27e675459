// Stand-in for com.vivo.car.annotations.AndroidVersion of the phone maker's cast SDK (not served by any registry).
// The Android SDK levels the monitors check against; ANDROID_NULL asks for none.
package com.vivo.car.annotations;

public enum AndroidVersion {
    ANDROID_NULL(0);

    private final int sdkInt;

    AndroidVersion(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public int getSdkInt() {
        return sdkInt;
    }
}
