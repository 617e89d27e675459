/*
 * Runs a timed dim-then-off sequence for the phone screen during casting and puts brightness back
 * afterwards. init registers a brightness observer, the raise-up callback and a broadcast
 * receiver, and release removes them and restores the saved brightness and auto mode. A countdown
 * posts MSG_DECREASE_BRIGHTNESS to a main-looper handler after 7 s. That step saves the current
 * brightness and auto flag and, when deviceType is 0, dims to 2 and queues a second message 8 s
 * later. Three shared flags (mInForceBrightnessOffState, mInForceBrightnessOffCountDown,
 * mHasDecreasedBrightness) decide which restore steps each notify method runs. Power calls go
 * through PowerManager methods looked up by reflection and cached, with a display-wrapper fallback
 * when sleep fails.
 */
package com.vivo.gamecast.castsdk.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;

import com.google.gson.Gson;
import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.VivoCastSdkInit;
import com.vivo.gamecast.castsdk.common.wrappers.DisplayManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.VivoCommonApiImpl;
import com.vivo.gamecast.castsdk.common.wrappers.WindowManagerEx;
import com.vivo.gamecast.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;
import com.vivo.gamecast.castsdk.source.utils.BrightnessUtil;
import com.vivo.gamecast.castsdk.source.utils.RaiseUpSensorUtils;

import java.lang.reflect.Method;

import x.b_2;

/**
 * Singleton built lazily by the holder class; the raise-up callbacks it implements are forwarded
 * to the handler, so their work runs on the main looper.
 */
public class ForceBrightnessOffManager implements RaiseUpSensorUtils.OnRaiseUpCallback {

    private static final String TAG = "ForceBrightnessManager";

    private static final String ACTION_VIVO_FACE_FOUND = "com.vivo.facewake.face_found";

    /**
     * Delays in milliseconds: the dim step fires 7000 ms after the countdown starts, and for
     * deviceType 0 the off message follows 8000 ms after dimming.
     */
    private static final int DURATION_DECREASE_BRIGHTNESS = 7 * 1000;
    private static final int DURATION_FORCE_BRIGHTNESS_OFF = 8 * 1000;
    /**
     * Brightness written by the dim step; the brightness observer skips this value so the saved
     * level stays the user's own.
     */
    private static final int DIM_BRIGHTNESS = 2;
    /**
     * Delay used instead of the 8000 ms one when deviceType is not 0: 5 × 60 × 1000 = 300000 ms,
     * with no dimming before it.
     */
    private static final int MIBERA_DURATION_FORCE_BRIGHTNESS_OFF = 5 * 60 * 1000;
    private static final int MSG_DECREASE_BRIGHTNESS = 1;
    private static final int MSG_FORCE_BRIGHTNESS_OFF = 2;
    private static final int MSG_RAISE_UP = 3;
    private static final int MSG_RAISE_UP_ENABLE_STATE_CHANGED = 4;
    /**
     * Looked up once on first use and reused; volatile so a lookup made on one thread is visible
     * on others.
     */
    private static volatile Method goToSleep;
    private static volatile Method wakeUp;
    private static volatile Method userActivity;
    public int deviceType;
    /**
     * Brightness to restore; captured by the dim step, kept current by the observer, and reset to
     * 0 by release.
     */
    private int mLastScreenBrightness;
    private boolean mIsInit;
    /**
     * Auto-brightness setting as it was when the dim step ran; restore paths use it to decide
     * whether to turn auto mode back on.
     */
    private boolean mIsAutoAdjustBrightness;
    /**
     * Last force-off state reported; notifyForceBrightnessOffStateChanged ignores a repeat of the
     * same value.
     */
    private boolean mInForceBrightnessOffState;
    /**
     * Set when a countdown starts and cleared when it is stopped, restarted or recovered; while
     * set, no second countdown is queued.
     */
    private boolean mInForceBrightnessOffCountDown;
    /**
     * True only after the dim step lowered brightness, so restore paths write the saved value back
     * only when it was changed.
     */
    private boolean mHasDecreasedBrightness;
    private boolean mIsWindowMinimize = false;

    private Context mContext;
    private PowerManager mPowerManager;
    private DisplayManagerEx mDisplayManager;
    private WindowManagerEx mWindowManager;
    private KeepScreenEnableReceiver mKeepScreenEnableReceiver;

    /**
     * Reads the source context from CastSource, so CastSource must be ready before getInstance is
     * first called.
     */
    private ForceBrightnessOffManager() {
        mContext = CastSource.getInstance().getSourceContext();
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mDisplayManager = new ServiceManagerEx().getDisplayManager();
        mWindowManager = new ServiceManagerEx().getWindowManager();
    }

    public static ForceBrightnessOffManager getInstance() {
        return ForceBrightnessOffManagerHolder.INSTANCE;
    }

    public void setConnectDeviceType(int type) {
        deviceType = type;
    }

    public static final class ForceBrightnessOffManagerHolder {
        private static final ForceBrightnessOffManager INSTANCE = new ForceBrightnessOffManager();

        private ForceBrightnessOffManagerHolder() {}
    }

    /**
     * A second call while initialised returns at once, so the observer, callback and receiver are
     * registered only once.
     */
    public void init() {
        if (mIsInit) {
            return;
        }
        b_2.D(TAG, "init");
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                Settings.System.SCREEN_BRIGHTNESS), false, mBrightnessChangedObserver);
        RaiseUpSensorUtils.getInstance().setOnRaiseUpCallback(this);
        registerReceiver();
        mIsInit = true;
    }

    public void setScreenWindowMinimize(boolean isMinimize) {
        mIsWindowMinimize = isMinimize;
    }

    public boolean isScreenWindowMinimize() {
        return mIsWindowMinimize;
    }

    public void release() {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "release: is in count down=" + mInForceBrightnessOffCountDown + ", auto brightness="
                + mIsAutoAdjustBrightness);
        // Pending messages are dropped first so a queued dim or off step cannot run after the
        // restore steps below.
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mBrightnessChangedObserver);
        RaiseUpSensorUtils.getInstance().setOnRaiseUpCallback(null);
        RaiseUpSensorUtils.getInstance().release();
        setForceDisplayBrightnessOff(false);

        // Auto mode is restored only if the dim step ran during a countdown, because only the dim
        // step captures and turns it off.
        if (mInForceBrightnessOffCountDown && mHasDecreasedBrightness) {
            if (mIsAutoAdjustBrightness) {
                BrightnessUtil.openAutoAdjustBrightness(mContext);
            } else {
                BrightnessUtil.closeAutoAdjustBrightness(mContext);
            }
        }

        // Saved brightness is written back before the fields are reset to their defaults below.
        BrightnessUtil.setScreenBrightness(mContext, mLastScreenBrightness);
        b_2.z0(TAG, "release isFakePowerMode : " + VivoCommonApiImpl.isFakePowerMode());
        if (VivoCommonApiImpl.isFakePowerMode()) {
            VivoCommonApiImpl.setFakePowerMode(false, mContext.getPackageName());
            b_2.z0(TAG, "release set FakePowerMode : " + VivoCommonApiImpl.isFakePowerMode());
        }
        mLastScreenBrightness = 0;
        mInForceBrightnessOffState = false;
        mInForceBrightnessOffCountDown = false;
        mIsAutoAdjustBrightness = false;
        mHasDecreasedBrightness = false;

        // The field is assigned only by registerReceiver during init, so after a successful init
        // it is non-null here.
        if (mKeepScreenEnableReceiver != null) {
            mContext.unregisterReceiver(mKeepScreenEnableReceiver);
        }
        mIsInit = false;
    }

    /**
     * Acts only on a real change of state. Either way it ends the countdown flag and drops a
     * pending dim step, then runs the turn-on or turn-off path.
     */
    public void notifyForceBrightnessOffStateChanged(boolean off) {
        if (!mIsInit) {
            return;
        }
        if (mInForceBrightnessOffState == off) {
            return;
        }
        b_2.D(TAG, "notifyForceBrightnessOffStateChanged: isOff=" + off + ", mInForceBrightnessOffState=" +
                mInForceBrightnessOffState);

        mInForceBrightnessOffState = off;
        mInForceBrightnessOffCountDown = false;
        mHandler.removeMessages(MSG_DECREASE_BRIGHTNESS);
        if (!off) { // on
            // When the screen-may-fold flag is set, this turn-on is consumed: the flag is cleared
            // and no wake step below runs, though the new state is already recorded.
            if (GlobalSettings.getScreenMayFold()) {
                b_2.z0(TAG, "screenFold");
                GlobalSettings.setScreenMayFold(false);
                return;
            }
            setForceDisplayBrightnessOff(false);
            // Pokes user activity, stops listening for raise-up, and for deviceType 0 may report a
            // lock to the sink and lock the device.
            userActivity(SystemClock.uptimeMillis());
            RaiseUpSensorUtils.getInstance().unregisterSensor();
            if (deviceType == 0) {
                AndroidRForceLockNow();
            }
        } else { // off
            // The dialog request goes to the sink at most once, guarded by a flag kept through
            // BrightnessUtil.
            if (!BrightnessUtil.hasShowedForceBrightnessOffTip(mContext)) {
                b_2.D(TAG, "notify pc show force brightness off dialog");
                BrightnessUtil.setHasShowedForceBrightnessOffTip(mContext);
                ChannelHandler.getInstance().sendTextMessageToSink(
                        "NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG:");
            }
            // Only a stored value of exactly 1 enables the sensor; a missing setting reads as 0.
            boolean isEnableRaiseUpWake = Settings.System.getInt(mContext.getContentResolver(),
                    "bbk_raiseup_wake_enable_setting",
                    0) == 1;
            if (isEnableRaiseUpWake) {
                RaiseUpSensorUtils.getInstance().registerSensor();
            }
            if (deviceType == 0) {
                offScreenMirroring();
            }
        }
    }

    /**
     * Re-reads the display's force-off state on every screen change so the manager stays in step
     * with it; a screen-off state also stops the countdown.
     */
    public void notifyScreenStateChanged(int state) {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "notifyScreenStateChanged: state=" + state);
        notifyForceBrightnessOffStateChanged(mDisplayManager.isForceBrightnessOff());
        if (state == Display.STATE_OFF) {
            ForceBrightnessOffManager.getInstance().stopForceBrightnessOffCountDownIfNeed();
        }
    }

    /**
     * True only for deviceType 0 while getScreenStatus reports false.
     */
    private boolean cancelOffScreenMirroring() {
        if (deviceType != 0) {
            return false;
        }
        return !VivoCastSdkInit.getInstance().getScreenStatus();
    }

    private void offScreenMirroring() {
        // Checks CastSource's mDeviceType, not this class's deviceType, before reporting a lock to
        // the sink.
        if (CastSource.getInstance().mDeviceType != 0) {
            return;
        }
        if (!VivoCastSdkInit.getInstance().getScreenStatus()) {
            setOffStateToSink(true);
        }
    }

    /**
     * Runs only for deviceType 0 with the Android R screen SDK flag set and screen status false;
     * then it reports a lock to the sink and locks at once.
     */
    private void AndroidRForceLockNow() {
        if (deviceType != 0) {
            return;
        }
        if (!GlobalSettings.isUseScreenCoreSdkAndroidR()) {
            return;
        }
        if (!VivoCastSdkInit.getInstance().getScreenStatus()) {
            setOffStateToSink(true);
            forceLockNow();
        }
    }

    /**
     * Any dim or off state is undone first, so the countdown started next begins from normal
     * brightness.
     */
    public void notifyScreenOn() {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "notifyScreenOn");
        notifyRecoveryScreenState("notifyScreenOn");
        startForceBrightnessOffCountDownIfNeed();
    }

    /**
     * Does nothing while a countdown runs or the display is forced off. Example: started at t=0,
     * the dim step runs at 7 s and, for deviceType 0, the off message is due at 15 s.
     */
    public synchronized void startForceBrightnessOffCountDownIfNeed() {
        if (!mIsInit) {
            return;
        }
        if (mInForceBrightnessOffCountDown || mInForceBrightnessOffState) {
            b_2.D(TAG, "startForceBrightnessOffCountDownIfNeed: mInForceBrightnessOffCountDown=" +
                    mInForceBrightnessOffCountDown + ", mInForceBrightnessOffState=" +
                    mInForceBrightnessOffState);
        } else {
            b_2.D(TAG, "startForceBrightnessOffCountDownIfNeed: start dim count down");
            mInForceBrightnessOffCountDown = true;
            mHasDecreasedBrightness = false;
            mHandler.sendEmptyMessageDelayed(MSG_DECREASE_BRIGHTNESS, DURATION_DECREASE_BRIGHTNESS);
        }
    }

    /**
     * Brightness is restored before auto mode is reopened, because the dim step turned auto off
     * before writing the dim value.
     */
    public void stopForceBrightnessOffCountDownIfNeed() {
        if (!mIsInit) {
            return;
        }
        if (mInForceBrightnessOffCountDown) {
            b_2.D(TAG, "stopForceBrightnessOffCountDownIfNeed: stop dim count down, auto brightness="
                    + mIsAutoAdjustBrightness);
            mInForceBrightnessOffCountDown = false;
            mHandler.removeMessages(MSG_DECREASE_BRIGHTNESS);
            mHandler.removeMessages(MSG_FORCE_BRIGHTNESS_OFF);
            setForceDisplayBrightnessOff(false);
            if (mHasDecreasedBrightness) {
                mHasDecreasedBrightness = false;
                BrightnessUtil.setScreenBrightness(mContext, mLastScreenBrightness);
                if (mIsAutoAdjustBrightness) {
                    BrightnessUtil.openAutoAdjustBrightness(mContext);
                }
            }
        }
    }

    /**
     * Resets the timer: acts only while a countdown runs and the display is not forced off. The
     * flag is cleared before calling start, which refuses while it is set.
     */
    private void restartForceBrightnessOffCountDownIfNeed() {
        b_2.D(TAG, "restartForceBrightnessOffCountDownIfNeed: mInForceBrightnessOffCountDown=" +
                mInForceBrightnessOffCountDown + ", mInForceBrightnessOffState=" +
                mInForceBrightnessOffState);
        if (!mInForceBrightnessOffCountDown || mInForceBrightnessOffState) {
            return;
        }
        mHandler.removeMessages(MSG_DECREASE_BRIGHTNESS);
        mHandler.removeMessages(MSG_FORCE_BRIGHTNESS_OFF);
        mInForceBrightnessOffCountDown = false;
        if (mHasDecreasedBrightness) {
            BrightnessUtil.setScreenBrightness(mContext, mLastScreenBrightness);
            mHasDecreasedBrightness = false;
            if (mIsAutoAdjustBrightness) {
                BrightnessUtil.openAutoAdjustBrightness(mContext);
            }
        }
        startForceBrightnessOffCountDownIfNeed();
    }

    /**
     * When forced off it wakes the device and restores brightness. Otherwise it cancels both
     * timers and, if a countdown had dimmed, restores brightness and auto mode.
     */
    public void notifyRecoveryScreenState(String who) {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "notifyRecoveryScreenState: who=" + who);
        if (mInForceBrightnessOffState) {
            // The forced-off flag itself stays set here; it changes only through
            // notifyForceBrightnessOffStateChanged.
            mInForceBrightnessOffCountDown = false;
            setForceDisplayBrightnessOff(false);
            wakeUp(SystemClock.uptimeMillis());
            BrightnessUtil.setScreenBrightness(mContext, mLastScreenBrightness);
        } else {
            b_2.D(TAG, "notifyRecoveryScreenState: is not in force brightness off state");
            mHandler.removeMessages(MSG_DECREASE_BRIGHTNESS);
            mHandler.removeMessages(MSG_FORCE_BRIGHTNESS_OFF);
            if (mInForceBrightnessOffCountDown) {
                mInForceBrightnessOffCountDown = false;
                if (mHasDecreasedBrightness) {
                    BrightnessUtil.setScreenBrightness(mContext, mLastScreenBrightness);
                    mHasDecreasedBrightness = false;
                    if (mIsAutoAdjustBrightness) {
                        BrightnessUtil.openAutoAdjustBrightness(mContext);
                    }
                }
            }
        }
    }

    /**
     * Only true has an effect, sending the device to sleep; false just logs and returns, so
     * turning the screen back on is left to the wakeUp and userActivity callers.
     */
    public void setForceDisplayBrightnessOff(boolean off) {
        if (!off) {
            b_2.D(TAG, "setForceDisplayBrightnessOff off is false");
            return;
        }
        goToSleep(SystemClock.uptimeMillis(), true);
    }

    public void forceLockNow() {
        b_2.D(TAG, "forceLockNow ");
        mWindowManager.lockNow();
    }

    /**
     * Serialises the lock flag with Gson and appends the JSON to a fixed text prefix for the sink.
     */
    public void setOffStateToSink(boolean isLock){
        PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
        phoneConfigInfo.setLock(isLock);
        String json = new Gson().toJson(phoneConfigInfo);
        ChannelHandler.getInstance().sendTextMessageToSink(
                "PHONE_TO_PC_IS_LOOK:" + json);
    }

    /**
     * Every broadcast that matches restarts the countdown; only ACTION_USER_PRESENT also tells the
     * sink the lock is off.
     */
    public final class KeepScreenEnableReceiver extends BroadcastReceiver {

        private KeepScreenEnableReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored before any state changes.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            b_2.D(TAG, "KeepScreenEnableReceiver: onReceive");
            restartForceBrightnessOffCountDownIfNeed();
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                b_2.D(TAG, "ACTION_USER_PRESENT: onReceive");
                setOffStateToSink(false);
            }
        }
    }

    @Override
    public void onRaiseUp() {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "onRaiseUp");
        // Removing any queued raise-up first coalesces bursts into a single pending message.
        mHandler.removeMessages(MSG_RAISE_UP);
        mHandler.obtainMessage(MSG_RAISE_UP).sendToTarget();
    }

    @Override
    public void onRaiseUpEnableStateChanged(boolean isEnable) {
        if (!mIsInit) {
            return;
        }
        b_2.D(TAG, "onRaiseUpEnableStateChanged");
        mHandler.removeMessages(MSG_RAISE_UP_ENABLE_STATE_CHANGED);
        // The flag travels boxed in msg.obj and is unboxed by the handler.
        mHandler.obtainMessage(MSG_RAISE_UP_ENABLE_STATE_CHANGED, isEnable).sendToTarget();
    }

    /**
     * Runs on the main looper, so timed steps, raise-up handling and the observer's callbacks run
     * on that one thread in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_DECREASE_BRIGHTNESS:
                    // Brightness and auto flag are saved before anything changes, so the restore
                    // paths can put them back.
                    mLastScreenBrightness = BrightnessUtil.getScreenBrightness(mContext);
                    mIsAutoAdjustBrightness = BrightnessUtil.isAutoAdjustBrightness(mContext);
                    b_2.D(TAG, "handleMessage: decrease brightness, current brightness=" +
                            mLastScreenBrightness + ", auto brightness=" + mIsAutoAdjustBrightness);
                    // For deviceType other than 0 nothing is dimmed and mHasDecreasedBrightness
                    // stays false; only the 5-minute message is queued.
                    if (deviceType != 0) {
                        sendEmptyMessageDelayed(MSG_FORCE_BRIGHTNESS_OFF, MIBERA_DURATION_FORCE_BRIGHTNESS_OFF);
                    } else {
                        // Auto mode is switched off first so automatic adjustment does not replace
                        // the dim value written next.
                        if (mIsAutoAdjustBrightness) {
                            BrightnessUtil.closeAutoAdjustBrightness(mContext);
                        }
                        BrightnessUtil.setScreenBrightness(mContext, DIM_BRIGHTNESS);
                        mHasDecreasedBrightness = true;
                        sendEmptyMessageDelayed(MSG_FORCE_BRIGHTNESS_OFF, DURATION_FORCE_BRIGHTNESS_OFF);
                    }
                    break;
                case MSG_FORCE_BRIGHTNESS_OFF:
                    b_2.D(TAG, "handleMessage: set black screen, auto brightness="
                            + mIsAutoAdjustBrightness);
                    break;
                case MSG_RAISE_UP:
                    // The setting is re-read when the message is handled, so a raise-up after the
                    // setting is turned off has no effect.
                    boolean isEnableRaiseUpWake = Settings.System.getInt(mContext.getContentResolver(),
                            "bbk_raiseup_wake_enable_setting",
                            0) == 1;
                    if (isEnableRaiseUpWake) {
                        notifyRecoveryScreenState("ForceBrightnessManager$RaiseUp");
                    }
                    break;
                case MSG_RAISE_UP_ENABLE_STATE_CHANGED:
                    boolean isEnable = (boolean) msg.obj;
                    // The sensor stays registered only if it is enabled and the display is forced
                    // off; every other combination unregisters it.
                    if (isEnable && mInForceBrightnessOffState) {
                        RaiseUpSensorUtils.getInstance().registerSensor();
                    } else {
                        RaiseUpSensorUtils.getInstance().unregisterSensor();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on mHandler and keeps the saved brightness in step with user changes. Example: saved
     * 120, user sets 80, so 80 is saved; the dim step then writes 2, which is skipped, and 80
     * stays saved.
     */
    private ContentObserver mBrightnessChangedObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                int light = Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                if (light != mLastScreenBrightness && light != DIM_BRIGHTNESS) {
                    b_2.D(TAG, "onChange: update screen light, light=" + mLastScreenBrightness);
                    mLastScreenBrightness = light;
                }
            } catch (Exception e) {
                b_2.K(TAG, "onChange error", e);
            }
        }
    };

    /**
     * Both actions go to one receiver, registered as not exported; release unregisters the
     * instance stored here.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_VIVO_FACE_FOUND);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mKeepScreenEnableReceiver = new KeepScreenEnableReceiver();
        mContext.registerReceiver(mKeepScreenEnableReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Looks up the hidden goToSleep(long) by reflection on first use. Any failure, including a
     * failed lookup, falls back to the display wrapper with the given flag.
     */
    private void goToSleep(long time, boolean fake) {
        try {
            b_2.D(TAG, "goToSleep " + time);
            if (goToSleep == null) {
                goToSleep = mPowerManager.getClass().getDeclaredMethod("goToSleep", long.class);
            }
            goToSleep.invoke(mPowerManager, time);
        } catch (Exception e) {
            b_2.K(TAG, "goToSllep error", e);
            setForceDisplayBrightnessOffOld(fake);
        }
    }

    /**
     * Calls the hidden wakeUp(long, String) with a fixed reason string; a failure is logged and
     * not retried.
     */
    public void wakeUp(long time) {
        try {
            b_2.D(TAG, "wakeUp " + time);
            if (wakeUp == null) {
                wakeUp = mPowerManager.getClass().getDeclaredMethod("wakeUp", long.class, String.class);
            }
            wakeUp.invoke(mPowerManager, time, "easyshare");
        } catch (Exception e) {
            b_2.K(TAG, "wakeUp error", e);
        }
    }

    /**
     * Calls the hidden userActivity(long, boolean) with false as its second argument; a failure is
     * only logged.
     */
    private void userActivity(long time) {
        try {
            b_2.D(TAG, "userActivity " + time);
            if (userActivity == null) {
                userActivity = mPowerManager.getClass().getDeclaredMethod(
                        "userActivity", long.class, boolean.class);
            }
            userActivity.invoke(mPowerManager, time, false);
        } catch (Exception e) {
            b_2.K(TAG, "userActivity error", e);
        }
    }

    private void setForceDisplayBrightnessOffOld(boolean fake) {
        // The current force-off state is compared first so an unchanged value makes no call to the
        // display wrapper.
        boolean current = mDisplayManager.isForceBrightnessOff();
        b_2.D(TAG, "setForceDisplayBrightnessOff now:" + current + " set:" + fake);
        if (current == fake) {
            return;
        }
        mDisplayManager.setForceDisplayBrightnessOff(fake, "easyshare");
    }
}
