/*
 * The owner object is cast according to mode. Mode 0 expects the VivoCastSdkInit instance that
 * registerDisplayListener passes, and every other mode expects an AoaTransportService; a
 * mismatched owner throws ClassCastException on the first callback. In mode 0 the listener writes
 * the manager's package-private mCurCastDisplayId and mPendingPrivacyMode directly, and it applies
 * a pending privacy value once a display appears. In the other modes it only reacts to display
 * changes, updating the service's screen state and rotation fields.
 */
package com.vivo.renmevex.cast.common;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Display;
import android.view.WindowManager;

import appstate.SettingsHolder;
import helper.ToStringHelper;

import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

/**
 * 显示变化监听器。
 * mode 0 跟踪投屏虚拟显示并更新隐私模式；
 * 其余 mode 跟踪本机屏幕亮灭与旋转变化，并发送方向命令。
 */
public final class CastDisplayListener implements DisplayManager.DisplayListener {
    public final int mode;
    public final Object owner;

    public CastDisplayListener(Object serviceObj, int mode) {
        this.mode = mode;
        this.owner = serviceObj;
    }

    private void skipDisplayStateEvent(int displayId) {}

    private void skipDisplayEvent(int displayId) {}

    @Override
    public void onDisplayAdded(int displayId) {
        switch (mode) {
            case 0: {
                VirtualDisplay display = EncodeConfig.config.virtualDisplay;
                // The id comes from the encoder's virtual display, not from displayId, and is 0
                // when no virtual display exists.
                int castDisplayId = display != null ? display.getDisplay()
                        .getDisplayId()
                        : 0;

                VivoCastSdkInit manager = (VivoCastSdkInit) owner;
                manager.mCurCastDisplayId = castDisplayId;
                // A privacy value requested before any cast display existed is applied here and
                // then cleared.
                if (manager.mPendingPrivacyMode != null) {
                    Boolean pending = manager.mPendingPrivacyMode;
                    manager.setPrivacyMode(manager.mPendingPrivacyMode);
                    manager.mPendingPrivacyMode = null;
                }
                break;
            }
            default:
                // Outside mode 0, additions and removals are ignored; only onDisplayChanged does
                // work for the service.
                skipDisplayEvent(displayId);
                break;
        }
    }

    @Override
    public void onDisplayChanged(int displayId) {
        switch (mode) {
            case 0:
                // Display 0 is the default display, so its changes never replace the tracked cast
                // id.
                if ((displayId == 0)) {
                    return;
                }
                VivoCastSdkInit manager = (VivoCastSdkInit) owner;
                manager.mCurCastDisplayId = displayId;

                // Privacy is recomputed on each change, true if either secureMode or mirrorMode is
                // set, and this replaces any value applied earlier.
                Boolean privacy = CastConfig.secureMode || CastConfig.mirrorMode;
                manager.setPrivacyMode(privacy);
                break;
            default:
                AoaTransportService service = (AoaTransportService) owner;
                try {
                    DisplayManager dm = (DisplayManager) service.getSystemService("display");
                    // The screen state is always read from display 0, whichever displayId fired
                    // the event.
                    Display defDisplay = dm.getDisplay(0);
                    if (defDisplay != null) {
                        int state = defDisplay.getState();
                        boolean isOn = (state == 2); // Display.STATE_ON == 2
                        // Only an on/off transition updates displayReady. Both directions zero
                        // frameCount, and turning on also zeroes lastTick.
                        if (isOn != service.displayReady) {
                            service.displayReady =
                                    isOn;
                            if (isOn) {
                                service.lastTick = 0L;
                                service.frameCount = 0;
                            } else {
                                service.frameCount = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here is logged, and the rotation check below still runs.
                    ToStringHelper.logError(e, new StringBuilder("onDisplayChanged screen state failed: "),
                            "AoaTransportService");
                }

                try {
                    WindowManager wm = (WindowManager) service.getSystemService("window");
                    if (wm != null) {
                        Display defD = wm.getDefaultDisplay();
                        int rotation = defD.getRotation();
                        // A rotation is sent only when it differs from the stored one, so repeated
                        // change events in the same orientation send nothing.
                        if (rotation != service.lastRotation) {
                            service.lastRotation = rotation;
                            AoaCommandSender.getInstance().sendRotation(rotation);
                        }
                    }
                } catch (Exception e) {
                    ToStringHelper.logError(e, new StringBuilder("onDisplayChanged sendRotation failed: "),
                            "AoaTransportService");
                }
                break;
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        switch (mode) {
            case 0: {
                    VivoCastSdkInit manager = (VivoCastSdkInit) owner;
                    // Only the tracked cast display resets state; removal of any other display is
                    // ignored.
                    if ((manager.mCurCastDisplayId == displayId)) {
                        manager.mCurCastDisplayId = -1;
                        manager.mPendingPrivacyMode = null;

                        SettingsHolder settingsHolder = CastConfig.settingsHolder;
                        // If fake power mode is still on when the cast display goes away, it is
                        // switched off for this package.
                        if (VivoCommonApi.isFakePowerMode()) {
                            String packageName = manager.mApplicationContext.getPackageName();
                            VivoCommonApi.setFakePowerMode(false, packageName);
                        }
                    }
                }
                break;
            default:
                skipDisplayStateEvent(displayId);
                break;
        }
    }
}
