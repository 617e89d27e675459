package com.vivo.renmevex.castsdk.sdk.sink;

import com.vivo.renmevex.castsdk.sdk.common.gson.PhoneConfigInfo;

/**
 * Callback for phone-side state shown on the sink: lock state, configuration info, launcher
 * status, privacy view visibility, and requests to leave loading or the background screen.
 */
public interface ISinkAppPrivacyCallback {
    void onPhoneIsLock(boolean isLock);
    void onPhoneConfigInfo(PhoneConfigInfo info);
    void onExitLoading();
    void onExitBackgroundScreen();
    void onPhoneIsLauncher(boolean isLauncher, String launcherPkg);
    void onPrivacyViewVisibility(boolean isShow);
}
