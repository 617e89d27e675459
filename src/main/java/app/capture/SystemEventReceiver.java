/*
 * One broadcast receiver whose behaviour is chosen by kind, with target cast to a different type
 * for each kind. Kind 0 tracks music-stream volume for an AudioCapture. Kind 1 ends forced screen
 * brightness and reports unlock through a BrightnessManager. Any other kind passes package-install
 * results to InstallWaiter entries held in a ConcurrentHashMap keyed by install key.
 */
package app.capture;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import alert.AlertBuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.source.BrightnessManager;

import app.compat.DeviceHelper;

import app.installer.InstallWaiter;

import java.util.concurrent.ConcurrentHashMap;

public final class SystemEventReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Its type depends on kind: AudioCapture for 0, BrightnessManager for 1, and a
     * ConcurrentHashMap of InstallWaiter otherwise.
     */
    public Object target;

    /** Creates a receiver of kind 2 (install status) without a target. */
    public SystemEventReceiver() {
        this(null, 2);
    }

    public SystemEventReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // Missing extras default to -1; only stream 3 (STREAM_MUSIC) is handled.
                int stream = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                int value = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                if (stream == 3) {
                    AudioCapture outer = (AudioCapture) target;
                    // The first broadcast after muteVolume clears the flag and stores the value
                    // only if it is positive, so the mute's own 0 is dropped while a value of 7
                    // would be kept.
                    if (outer.pendingVolumeRestore) {
                        outer.pendingVolumeRestore = false;
                        if (value > 0) {
                            outer.volume = value;
                            return;
                        }
                        return;
                    }
                    outer.volume = value;
                    return;
                }
                return;
            case 1:
                if (intent != null && intent.getAction() != null) {
                    BrightnessManager m = (BrightnessManager) target;
                    // Runs only when brightness was forced and no forced wake-up is active. It
                    // cancels messages 1 and 2, puts back the saved brightness and automatic mode
                    // if a restore is pending, and restarts the timeout.
                    if (m.brightnessForced && !m.forceWakeUp) {
                        Handler h = m.handler;
                        h.removeMessages(1);
                        h.removeMessages(2);
                        m.brightnessForced = false;
                        if (m.brightnessRestorePending) {
                            int b = m.savedBrightness;
                            Context ctx = m.context;
                            CastCommonUtils.setBrightness(ctx, b);
                            m.brightnessRestorePending = false;
                            if (m.autoBrightnessMode) {
                                // 1 = automatic brightness mode
                                DeviceHelper.updateSystemInt(ctx, 1, "screen_brightness_mode");
                            }
                        }
                        m.startBrightnessTimeout();
                    }
                    // USER_PRESENT reports the phone as unlocked; other actions stop after the
                    // brightness handling.
                    if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                        BrightnessManager.sendPhoneLockState(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Status 0 is PackageInstaller success; any other value is logged, but the result
                // is stored either way.
                if ("com.vivo.easyshare.action.INSTALL".equals(intent.getAction())) {
                    String key = intent.getStringExtra("installKey");
                    int status = intent.getIntExtra("android.content.pm.extra.STATUS", -1);
                    String msg = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
                    ConcurrentHashMap listeners = (ConcurrentHashMap) target;
                    if (listeners.containsKey(key)) {
                        InstallWaiter waiter = (InstallWaiter) listeners.get(key);
                        if (status != 0) {
                            CastLog.e("PackageInstallCallback", "onStatusChanged: install failed with statusMsg=" + msg);
                        }
                        AlertBuilder r = waiter.installResult;
                        r.code = status;
                        r.message = msg;
                        // The latch is counted down only after code and message are written, so
                        // the waiting thread reads a complete result.
                        waiter.doneLatch.countDown();
                        return;
                    }
                    // Broadcasts whose key has no waiter are logged and ignored.
                    CastLog.w("PackageInstallReceiver", "onReceive: listeners doesn't contains key=" + key);
                    return;
                }
                return;
        }
    }
}
