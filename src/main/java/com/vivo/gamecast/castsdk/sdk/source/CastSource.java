/*
 * Process-wide singleton driving the source side of a screen cast. init binds MirrorService as a
 * foreground service, passing the projection result code, data intent and notification as extras.
 * SeviceConn then stores and starts the binder, fires the init callback and sets up dialogs.
 * deInit stops the binder and unbinds. The remaining methods either hand off to other singletons
 * (ChannelHandler, ScreenCaptureManager, CastSettingManager, MirrorService) or hold plain flags
 * and strings. Calls that need the binder, such as setCastSourceCallback, only take effect after
 * the service has connected.
 */
package com.vivo.gamecast.castsdk.sdk.source;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.VivoCastSdkInit;
import com.vivo.gamecast.castsdk.sdk.common.BaseForegroundService;
import com.vivo.gamecast.castsdk.sdk.common.TrackerCallBack;
import com.vivo.gamecast.castsdk.sdk.common.gson.AppInfo;
import com.vivo.gamecast.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.gamecast.castsdk.source.MirrorService;
import com.vivo.gamecast.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;

import java.util.List;

import x.b_2;

public class CastSource {
    private static final String TAG = CastSource.class.getSimpleName();

    /**
     * One connection instance for the object's lifetime, so unBind receives the same
     * ServiceConnection that bindForeground registered.
     */
    private final SeviceConn mConn = new SeviceConn();
    private Context mContext;
    private MirrorService.MirrorServiceBinder mBinder;
    private IInitCallback mInitCallback;
    private DialogAndNotificationCallback mDialogAndNotificationCallback;
    /**
     * Holds the result of bindForeground; deInit only unbinds and clears mBinder when this is
     * true.
     */
    private boolean isServiceBinded = false;
    public int mDeviceType = 0;
    private String appName = "";
    private String version = "";
    private TrackerCallBack trackerCallBack;
    private boolean clipBoardSwitch;
    private boolean isSupportClipBoard;
    private boolean isOff = false;

    public void sendTextMessageToSink(String script) {
        ChannelHandler.getInstance().sendTextMessageToSink(script);
    }

    public void sendTextMessageToSink(boolean isSupportVersion, String script) {
        ChannelHandler.getInstance().sendTextMessageToSink(isSupportVersion, script);
    }

    /**
     * The nested holder defers creating INSTANCE until the first getInstance call, relying on
     * class initialisation for thread safety.
     */
    public static final class CastSourceHolder {
        private static final CastSource INSTANCE = new CastSource();

        private CastSourceHolder() {

        }
    }

    public static CastSource getInstance() {
        return CastSourceHolder.INSTANCE;
    }


    /**
     * If the binder already exists, onInitDone runs at once and the service is not started again;
     * otherwise binding begins and onInitDone waits for onServiceConnected.
     */
    public void init(Context context, CastSourceConfig config, int resultCode, Intent data,
                     Notification notification, IInitCallback initCallback,
                     DialogAndNotificationCallback dialogAndNotificationCallback) {
        // Only the first context is kept, and as the application context, so the singleton never
        // holds on to a short-lived Activity; later calls reuse it.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        b_2.c = TextUtils.isEmpty("Cast_") ? "" : "Cast_";
        mInitCallback = initCallback;
        mDialogAndNotificationCallback = dialogAndNotificationCallback;
        // The config is published globally before binding starts.
        GlobalSettings.sSourceConfig = config;
        Intent intent = new Intent();
        intent.setClass(context, MirrorService.class);
        intent.putExtra("code", resultCode);
        intent.putExtra("data", data);

        intent.putExtra("extra_foreground_notification", notification);

        long startTime = SystemClock.elapsedRealtime();
        if (mBinder == null) {
            b_2.z0(TAG, "mBinder is null, now bind mirrorServer");
            isServiceBinded = BaseForegroundService.bindForeground(mContext, mConn, intent);
        } else {
            b_2.z0(TAG, "mBinder is not null, no need to bind again");
            if (mInitCallback != null) {
                mInitCallback.onInitDone();
            }
        }
        b_2.z0(TAG, "bindService cost time: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Synchronized so concurrent teardown calls do not unbind twice. stop runs whenever a binder
     * exists, even if the bind call had failed.
     */
    public synchronized void deInit() {
        b_2.z0(TAG, "deInit");
        if (mBinder != null) {
            mBinder.stop();
        }
        if (isServiceBinded) {
            // The exception is caught so the binder and flag below are still reset.
            try {
                BaseForegroundService.unBind(mContext, mConn);
            } catch (Exception e) {
                b_2.L(TAG, " unbind: ", e.toString());
                e.printStackTrace();
            }
            mBinder = null;
            isServiceBinded = false;
        }

    }

    public void initContext(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Receives bind results for init and keeps the shared binder and callbacks in step with the
     * connection state.
     */
    public class SeviceConn implements ServiceConnection {
        private SeviceConn() {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            b_2.z0(TAG, "onServiceConnected");
            mBinder = (MirrorService.MirrorServiceBinder) service;
            mBinder.start();
            // The callback is cleared after its first use, so a later reconnection does not report
            // init done again unless init supplies a new one.
            if (mInitCallback != null) {
                mInitCallback.onInitDone();
                mInitCallback = null;
            }
            if (mDialogAndNotificationCallback != null) {
                mDialogAndNotificationCallback.initDialog(mContext);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            b_2.z0(TAG, "onServiceDisconnected");
            // The dialog callback is torn down and dropped here, so after a reconnection
            // initDialog only runs again if init has set a new callback.
            mBinder = null;
            if (mDialogAndNotificationCallback != null) {
                mDialogAndNotificationCallback.deInit(mContext);
                mDialogAndNotificationCallback = null;
            }
        }
    }

    /**
     * When no binder is connected the callback is silently dropped; call this after onInitDone.
     */
    public void setCastSourceCallback(ICastSourceCallback callback) {
        if (mBinder != null) {
            mBinder.setCastSourceCallback(callback);
        }
    }

    public Service getMirrorService () {
        return MirrorService.getInstance();
    }

    public Context getSourceContext() {
        if (mContext != null) {
            return mContext;
        }
        // Falls back to the SDK-wide application context when neither init nor initContext has
        // run.
        return VivoCastSdkInit.getInstance().getApplicationContext();
    }

    public int getSourceNotifyId() {
        return MirrorService.getInstance().getNotifyId();
    }

    public void moveToDisplayForVirtualDisplay () {
        ScreenCaptureManager.getInstance().moveToDisplayForVirtualDisplay(false);
    }

    public List<AppInfo> getAppInfoList() {
        return CastSettingManager.getInstance().getAppInfoList();
    }

    public List<AppInfo> getOpenMaxAppInfoList() {
        return CastSettingManager.getInstance().getOpenMaxAppInfoList();
    }

    public void setAppName(String s) {
        appName = s;
    }

    public String getAppName() {
        return appName;
    }

    public void setVersion(String s) {
        version = s;
    }

    public String getVersion() {
        return version;
    }

    public void release() {
        CastSettingManager.getInstance().release();
    }

    /**
     * Compares dot-separated versions part by part; true when version1 is not lower than version2.
     */
    public boolean isNewVersion(String version1, String version2) {
        // Null arguments throw. An empty string yields a single empty part, which counts as 0.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // Only the shared leading parts are compared, so "2.0" and "2.0.1" both count as new
        // against each other. Example: "1.10" vs "1.9" gives 1 = 1, then 10 > 9, so true.
        int minLength = (parts1.length < parts2.length) ? parts1.length : parts2.length;

        for (int i = 0; i < minLength; i++) {
            int part1 = 0;
            int part2 = 0;
            try {
                part1 = parseVersionPart(parts1[i]);
                b_2.z0(TAG, "part1 = " + part1);
                part2 = parseVersionPart(parts2[i]);
                b_2.z0(TAG, "part2 = " + part2);
            } catch (Exception e) {
                b_2.J(TAG, "parseInt error " + e);
            }
            if (part1 != part2) {
                return part1 > part2;
            }
        }

        return true;
    }

    /**
     * Reads only the leading digits of a part, so "3beta" gives 3 and "beta" or "" gives 0.
     */
    private static int parseVersionPart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    public void setAppChange(TrackerCallBack trackerCallBack) {
        this.trackerCallBack = trackerCallBack;
    }


    public TrackerCallBack getTrackerCallBack() {
        return trackerCallBack;
    }

    public boolean isClipBoardSwitch() {
        return clipBoardSwitch;
    }

    public void setClipBoardSwitch(boolean clipBoardSwitch) {
        this.clipBoardSwitch = clipBoardSwitch;
    }

    public boolean getSupportClipBoard() {
        return this.isSupportClipBoard;
    }

    public void setSupportClipBoard(boolean supportClipBoard) {
        isSupportClipBoard = supportClipBoard;
    }

    /**
     * A plain flag with no side effects; nothing in this class reads it.
     */
    public void setOff(boolean off) {
        isOff = off;
    }

    public boolean isOff() {
        return isOff;
    }
}
