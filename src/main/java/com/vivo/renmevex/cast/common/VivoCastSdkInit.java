/*
 * Process-wide singleton that tracks the current cast virtual display id and applies privacy mode
 * to that display. getScreenStatus reads the context that init stores, so init has to run first.
 * setPrivacyMode keeps the value as pending while no display id above 0 is known.
 * onCastDisplayChanged or the registered CastDisplayListener later applies and clears that pending
 * value. registerDisplayListener and unregister work as a pair, with at most one listener
 * registered at a time.
 */
package com.vivo.renmevex.cast.common;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.provider.Settings;

import app.cast.SessionHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import com.vivo.renmevex.cast.common.utils.OutsideWindowNames;
import com.vivo.sdk.vivocastsdk.api.VivoCastSDK;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;
import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;

import java.util.ArrayList;

/**
 * 投屏 SDK 初始化。
 * 负责 SDK 全局初始化、虚拟显示的隐私模式管理
 * 以及显示监听器生命周期。
 */
public class VivoCastSdkInit {
    public static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    public static final int DEVICE_PAD = 0;
    public static final int DEVICE_PC = 1;
    public static final int DEVICE_WEB = 2;
    private static final String TAG = "VivoCastSdkInit";

    private DisplayManager.DisplayListener mDisplayListener;
    Context mApplicationContext;
    // 当前投屏的 vd id
    int mCurCastDisplayId = -1;

    private DisplayManager displayManager;
    /**
     * Privacy value waiting for a cast display; null means nothing is pending.
     */
    Boolean mPendingPrivacyMode = null;

    public static VivoCastSdkInit getInstance() {
        return SdkInitHolder.INSTANCE;
    }

    static final class SdkInitHolder {
        /**
         * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and class
         * initialisation makes this thread-safe.
         */
        static final VivoCastSdkInit INSTANCE = new VivoCastSdkInit();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public boolean getScreenStatus() {
        // A missing setting reads as -1, which counts as off; only exactly 1 means always on.
        int i = Settings.Secure.getInt(this.mApplicationContext.getContentResolver(), KEY_SCREEN_ALWAYS_ON, -1);
        return i == 1;
    }

    public Boolean getVirtualDisplayState() {
        // Ids 0 and -1 both mean no virtual display, matching the check in setPrivacyMode.
        return Boolean.valueOf(this.mCurCastDisplayId > 0);
    }

    public void init(Application application) {
        // SDK initialisation is skipped when the SDK already holds an application.
        if (ContextUtil.getApplication() == null) {
            VivoCastSDK.init(application);
        }
        VivoCommonApi.getFrameworkApiVersion();
        // The first application context is kept; later init calls don't replace it.
        if (this.mApplicationContext == null) {
            this.mApplicationContext = application.getApplicationContext();
        }

        ContentResolver resolver = SessionHolder.instance.getContext()
                .getContentResolver();
        OutsideWindowNames.configVersion = Settings.Secure
                .getString(resolver, "com.vivo.wifidisplay.privacy.enable");
    }

    public void onCastDisplayChanged(int displayId) {
        mCurCastDisplayId = displayId;
        Boolean pending = mPendingPrivacyMode;
        // A pending value wins over the config flags, so a pending false is applied even when
        // secureMode is set. It is cleared before the call so that, if displayId isn't above 0,
        // setPrivacyMode stores it again instead of losing it. With nothing pending, the flags can
        // only switch privacy on.
        if (pending != null) {
            mPendingPrivacyMode = null;
            setPrivacyMode(pending);
        } else if (CastConfig.secureMode || CastConfig.mirrorMode) {
            setPrivacyMode(Boolean.TRUE);
        }
    }

    public void onCastDisplayRemoved(int displayId) {
        // Only a positive id that matches the tracked display resets state. Unlike
        // CastDisplayListener, this path leaves fake power mode alone.
        if (displayId > 0 && mCurCastDisplayId == displayId) {
            mCurCastDisplayId = -1;
            mPendingPrivacyMode = null;
        }
    }

    // 虚拟显示未就绪时先暂存，开启时过滤配置的窗口图层
    public void setPrivacyMode(Boolean privacyMode) {
        if (mCurCastDisplayId <= 0) {
            CastLog.i(TAG, "virtualDisplay id is null, pending privacy mode: " + privacyMode);
            mPendingPrivacyMode = privacyMode;
            return;
        }

        mPendingPrivacyMode = null;

        ArrayList list = new ArrayList<>();
        // privacyMode is unboxed here, so a null value throws NullPointerException once a display
        // id is known.
        if (privacyMode) {
            ContentResolver resolver = SessionHolder.instance.getContext()
                    .getContentResolver();
            // Turning privacy on writes the Secure flag "1" and the Global connect status 1, then
            // filters every configured outside window. Turning it off writes "0" and passes an
            // empty list.
            Settings.Secure.putString(resolver, "com.vivo.wifidisplay.privacy.enable", "1");
            Settings.Global.putInt(resolver, "upnp_cast_connect_status", 1);

            // The names are copied into a new list, so the filter call never receives the shared
            // outsideWindowNames list itself.
            list.addAll(OutsideWindowNames.outsideWindowNames);
        } else {
            ContentResolver resolver = SessionHolder.instance.getContext()
                    .getContentResolver();
            Settings.Secure.putString(resolver, "com.vivo.wifidisplay.privacy.enable", "0");
        }

        try {
            // Failures are logged and swallowed, and the settings written above remain in place.
            VivoDisplayApi.FilterLayers(mCurCastDisplayId, list);
        } catch (Exception e) {
            CastLog.e(TAG, "setFilterLayers failed!" + e);
        }
    }

    public void registerDisplayListener(Context context) {
        // A non-null displayManager marks an active registration, so repeated calls register
        // nothing new.
        if (displayManager == null) {
            DisplayManager dm = (DisplayManager)
                    context.getSystemService(Context.DISPLAY_SERVICE);
            VivoCastSdkInit.this.displayManager = dm;
            // 注册显示变化监听
            mDisplayListener = new CastDisplayListener(this, 0);
            // Handler() binds to the calling thread's Looper. Callbacks therefore run on that
            // thread, and the call fails on a thread that has no Looper.
            Handler handler = new Handler();
            dm.registerDisplayListener(mDisplayListener, handler);
        }
    }

    public void unregister() {
        if (displayManager != null && mDisplayListener != null) {
            displayManager.unregisterDisplayListener(mDisplayListener);
            // Clearing both fields lets a later registerDisplayListener call register again.
            displayManager = null;
            mDisplayListener = null;
        }
    }
}
