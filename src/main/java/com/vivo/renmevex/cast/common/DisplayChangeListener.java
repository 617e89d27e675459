/*
 * Reacts to display add, change and remove events for one of two owners, chosen by the mode given
 * at construction. With mode 0 the owner is a VivoCastSdkInit: events track which display is the
 * current cast display and apply or clear its privacy mode. With any other mode the owner is an
 * AoaTransportService: only change events matter, and they update its send-readiness flag and push
 * rotation changes through AoaCommandSender. The owner's fields are read and written directly, so
 * the owner must be of the type that its mode implies.
 */
package com.vivo.renmevex.cast.common;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Display;
import android.view.WindowManager;

import helper.ToStringHelper;

import audio.CodecConfigHolder;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {

    public final int mode;
    public final Object owner;

    public DisplayChangeListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Acts only when the removed display is the one being cast. It then marks no cast display
     * (-1), drops any pending privacy request and turns fake power mode off if it is on.
     */
    private final void dispatchRemoved(int displayId) {
        VivoCastSdkInit sdkInit = (VivoCastSdkInit) this.owner;
        if (sdkInit.mCurCastDisplayId == displayId) {
            sdkInit.mCurCastDisplayId = -1;
            sdkInit.mPendingPrivacyMode = null;
            // reading the field makes sure CastConfig is initialized
            if (VivoCommonApi.isFakePowerMode()) {
                VivoCommonApi.setFakePowerMode(false, sdkInit.mApplicationContext.getPackageName());
            }
        }
    }

    /**
     * The displayId argument is not used. The cast display id is taken from CodecConfigHolder's
     * virtual display, or 0 when none exists. A privacy request stored while no display was ready
     * is applied now and then cleared, so it runs only once.
     */
    private final void dispatchAdded(int displayId) {
        int castDisplayId = 0;
        VirtualDisplay defaultDisplay = CodecConfigHolder.instance.virtualDisplay;
        if (defaultDisplay != null) {
            castDisplayId = defaultDisplay.getDisplay().getDisplayId();
        }

        VivoCastSdkInit sessionHolder = (VivoCastSdkInit) this.owner;
        sessionHolder.mCurCastDisplayId = castDisplayId;
        if (sessionHolder.mPendingPrivacyMode != null) {
            sessionHolder.setPrivacyMode(sessionHolder.mPendingPrivacyMode, "onDisplayAdded");
            sessionHolder.mPendingPrivacyMode = null;
        }
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        switch (this.mode) {
            case 0:
                this.dispatchAdded(displayId);
                return;
            default:
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        DisplayManager displayManager;
        switch (this.mode) {
            case 0:
                // Display id 0 is skipped; any other id becomes the current cast display. Its
                // privacy mode is on when either screenPrivacy or privateMode is set.
                if (displayId != 0) {
                    VivoCastSdkInit sessionHolder = (VivoCastSdkInit) this.owner;
                    sessionHolder.mCurCastDisplayId = displayId;
                    boolean privacyMode = CastConfig.screenPrivacy | CastConfig.privateMode;
                    sessionHolder.setPrivacyMode(privacyMode, "onDisplayChanged");
                    return;
                }

                return;
            default:
                // The screen-state and rotation steps each have their own try block, so a failure
                // in the first still lets rotation be sent.
                try {
                    displayManager = (DisplayManager) ((AoaTransportService) this.owner).getSystemService("display");
                    Display display = displayManager.getDisplay(0);
                    if (display != null) {
                        boolean isScreenDozeOn;
                        // The flag is true only when display 0 reports state 2.
                        if (display.getState() == 2) {
                            isScreenDozeOn = true;
                        } else {
                            isScreenDozeOn = false;
                        }

                        // Only a change in the flag touches the service. Both directions reset
                        // stallCount, and turning the flag on also zeroes lastActivityTime.
                        if (isScreenDozeOn != ((AoaTransportService) this.owner).readyToSend) {
                            ((AoaTransportService) this.owner).readyToSend = isScreenDozeOn;
                            if (((AoaTransportService) this.owner).readyToSend) {
                                AoaTransportService service = (AoaTransportService) this.owner;
                                service.lastActivityTime = 0L;
                                service.stallCount = 0;
                            } else {
                                ((AoaTransportService) this.owner).stallCount = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    ToStringHelper.logException(e, new StringBuilder("onDisplayChanged screen state failed: "), "AoaTransportService");
                }

                try {
                    WindowManager windowManager = (WindowManager) ((AoaTransportService) this.owner).getSystemService("window");
                    if (windowManager != null) {
                        // displayId is reused here to hold the default display's rotation. A
                        // rotation is sent only when it differs from the last one stored, so
                        // repeated change events with the same rotation send nothing.
                        displayId = windowManager.getDefaultDisplay().getRotation();
                        if (displayId != ((AoaTransportService) this.owner).lastDisplayState) {
                            ((AoaTransportService) this.owner).lastDisplayState = displayId;
                            AoaCommandSender.getInstance().sendRotation(displayId);
                        }
                    }
                } catch (Exception e) {
                    ToStringHelper.logException(e, new StringBuilder("onDisplayChanged sendRotation failed: "), "AoaTransportService");
                }
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        switch (this.mode) {
            case 0:
                this.dispatchRemoved(displayId);
            default:
        }
    }
}
