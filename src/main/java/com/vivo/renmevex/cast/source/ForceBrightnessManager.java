/*
 * Forces the screen dark while casting and puts brightness back afterwards, tracking the state in
 * shared flags on one instance. register hooks a screen_brightness observer, the SettingsMonitor
 * listener and a receiver for face-wake and user-present broadcasts, and it does nothing if
 * already registered. scheduleSleep marks the lock screen as on and posts message 1 on the
 * main-looper handler after 7 seconds. wakeUpIfNeeded then either wakes the device through a
 * reflected PowerManager call or cancels the pending messages and restores brightness. unregister
 * undoes the hooks, restores brightness and mode, and clears every flag, and each of the last
 * three methods returns early unless register has run.
 */
package com.vivo.renmevex.cast.source;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

import app.cast.SessionHolder;

import anim.handler.TypedMessageHandler;

import monitor.SettingsMonitor;
import monitor.SettingsMonitorHolder;

import app.mibera.support.SettingsObserver;

import provider.CastUtilsHolder;

import receiver.ScreenStateReceiver;

import startup.Initializer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

public final class ForceBrightnessManager {
    /**
     * Each restore passes this level to setBrightness, and unregister sets it back to 0.
     */
    public int brightnessLevel;
    public boolean faceWakePending;
    public boolean lockScreenOn = false;
    /**
     * When true, a restore writes 1 to screen_brightness_mode; in unregister, false writes 0
     * instead.
     */
    public boolean wasBrightnessModeAuto = false;
    public boolean brightnessModified = false;
    public boolean registered = false;
    public int unusedValue = 0;
    public boolean keepScreenOff = false;
    public final TypedMessageHandler handler = new TypedMessageHandler(this, Looper.getMainLooper(), 4);
    public final SettingsObserver brightnessObserver = new SettingsObserver(this, this.handler, 1);
    public final Context context = SessionHolder.instance.getContext();
    public final PowerManager powerManager = (PowerManager) this.context.getSystemService("power");
    public ScreenStateReceiver screenOffReceiver = null;
    /**
     * The reflected Methods are cached in static volatile fields, so the lookup happens once and
     * every instance shares the result.
     */
    public static volatile Method wakeUpMethod = null;
    public static volatile Method goToSleepMethod = null;

    public ForceBrightnessManager() {
        new Initializer().prepare();
        new Initializer().apply();
    }

    /**
     * The text sent to the sink is the prefix "PHONE_TO_PC_IS_LOOK:" followed by the Gson JSON of
     * a PhoneConfigInfo whose only explicitly set value is the lock flag.
     */
    public static void sendLockState(boolean locked) {
        PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
        phoneConfigInfo.setLock(locked);
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_IS_LOOK:" + new Gson().toJson(phoneConfigInfo));
    }

    /**
     * registered is set only after every hook is in place, and the early return makes repeated
     * calls do nothing.
     */
    public final void register() {
        if (this.registered) {
            return;
        }
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, this.brightnessObserver);
        SettingsMonitorHolder.instance.listener = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.facewake.face_found");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        ScreenStateReceiver receiver = new ScreenStateReceiver(this, 1);
        this.screenOffReceiver = receiver;
        // The receiver is kept in screenOffReceiver so that unregister can remove the same
        // instance.
        this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        this.registered = true;
    }

    public final void wakeUpIfNeeded() {
        if (!this.registered) {
            return;
        }
        // The face-wake branch clears lockScreenOn and sets brightness, then returns before the
        // message removal below.
        if (this.faceWakePending) {
            this.lockScreenOn = false;
            long uptimeMillis = SystemClock.uptimeMillis();
            try {
                // PowerManager.wakeUp(long, String) is hidden API, reached by reflection
                if (wakeUpMethod == null) {
                    wakeUpMethod = this.powerManager.getClass().getDeclaredMethod("wakeUp", new Class[]{Long.TYPE, String.class});
                }
                // uptimeMillis is passed as the wake time with "easyshare" as the reason string.
                // Any reflection or invoke failure is logged, and brightness is still set
                // afterwards.
                wakeUpMethod.invoke(this.powerManager, new Object[]{Long.valueOf(uptimeMillis), "easyshare"});
            } catch (Exception e) {
                CastLog.e("ForceBrightnessManager", "wakeUp error", e);
            }
            CastCommonUtils.setBrightness(this.context, this.brightnessLevel);
            return;
        }
        // These removals cancel the delayed message 1 posted by scheduleSleep, plus message 2, so
        // that no pending step runs after this wake.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (this.lockScreenOn) {
            this.lockScreenOn = false;
            // Brightness and auto mode are written back only when brightnessModified is true;
            // scheduleSleep clears that flag each time it arms.
            if (this.brightnessModified) {
                CastCommonUtils.setBrightness(this.context, this.brightnessLevel);
                this.brightnessModified = false;
                if (this.wasBrightnessModeAuto) {
                    CastUtilsHolder.instance.putSystemInt(this.context, 1, "screen_brightness_mode");
                }
            }
        }
    }

    public final void unregister() {
        Context context2 = this.context;
        if (!this.registered) {
            return;
        }
        // Passing null drops every pending callback and message on this handler, not only messages
        // 1 and 2.
        this.handler.removeCallbacksAndMessages(null);
        context2.getContentResolver().unregisterContentObserver(this.brightnessObserver);
        SettingsMonitor monitor = SettingsMonitorHolder.instance;
        monitor.listener = null;
        monitor.stop();
        monitor.context.getContentResolver().unregisterContentObserver(monitor.observer);
        // The brightness mode is written only while the lock screen state is active, as 1 or 0
        // depending on the auto flag saved earlier.
        if (this.lockScreenOn) {
            if (this.wasBrightnessModeAuto) {
                CastUtilsHolder.instance.putSystemInt(context2, 1, "screen_brightness_mode");
            } else {
                CastUtilsHolder.instance.putSystemInt(context2, 0, "screen_brightness_mode");
            }
        }
        // Unlike wakeUpIfNeeded, this sets brightnessLevel whether or not brightnessModified is
        // true.
        CastCommonUtils.setBrightness(context2, this.brightnessLevel);
        VivoCommonApi.isFakePowerMode();
        // Fake power mode is switched off, under this app's package name, only if it is currently
        // on.
        if (VivoCommonApi.isFakePowerMode()) {
            VivoCommonApi.setFakePowerMode(false, context2.getPackageName());
            VivoCommonApi.isFakePowerMode();
        }
        // Clearing these flags lets the next register and scheduleSleep start from a clean state.
        this.brightnessLevel = 0;
        this.faceWakePending = false;
        this.lockScreenOn = false;
        this.wasBrightnessModeAuto = false;
        this.brightnessModified = false;
        ScreenStateReceiver receiver = this.screenOffReceiver;
        if (receiver != null) {
            context2.unregisterReceiver(receiver);
        }
        this.registered = false;
    }

    /**
     * Arms the delay only when the lock screen is not already active and no face wake is pending.
     * For example, a second call within the 7 seconds sees lockScreenOn true and posts nothing.
     */
    public final synchronized void scheduleSleep() {
        if (!this.registered) {
            return;
        }
        if (!this.lockScreenOn && !this.faceWakePending) {
            this.lockScreenOn = true;
            this.brightnessModified = false;
            this.handler.sendEmptyMessageDelayed(1, 7000L);
        }
    }
}
