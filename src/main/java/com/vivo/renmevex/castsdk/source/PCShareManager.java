/*
 * Turns phone-side system events into text messages for the connected sink. These events are
 * activity resumes and deaths, password mode, secure task windows, force-brightness-off changes
 * and clipboard changes. register() chooses where the events come from, based on GlobalSettings
 * flags: the screen-core MonitorManager monitors, or an activity observer plus an easy-share
 * controller set on ActivityManagerEx. Most callbacks post a message to a main-looper Handler,
 * after first removing any pending message of the same kind, so only the latest event of each kind
 * waits. The handlers update the shared flags mIsPwdMode, mIsSecure and mShowSecurePage, then send
 * NOTIFY_PASS, clipboard or background-screen messages. getInstance() registers the singleton
 * lazily, and unregister() detaches the callbacks and resets the privacy flags.
 */
package com.vivo.renmevex.castsdk.source;

import android.app.IDragController;
import android.app.IEasyShareController;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.common.utils.AppSwitchUtils;
import com.vivo.renmevex.castsdk.common.utils.PcMirroringUtil;
import com.vivo.renmevex.castsdk.common.wrappers.ActivityManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.InputMethodManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.renmevex.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.renmevex.castsdk.sdk.common.vivoMedia.VideoMediaCheck;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.castsdk.source.transport.ChannelHandler;
import com.vivo.sdk.vivocastsdk.monitor.ActivityMonitor;
import com.vivo.sdk.vivocastsdk.monitor.MonitorManager;
import com.vivo.sdk.vivocastsdk.monitor.SystemEventMonitor;
import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityCallback;
import com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback;

import vivo.app.IVivoActivityObserver;

import x.b_2;

public class PCShareManager {
    private static final String TAG = "PCShareManager";
    /**
     * Message codes that mHandler.handleMessage switches on; a code with no matching case reaches
     * the default branch and is dropped.
     */
    private static final int MSG_DRAG_STARTED_FROM_PC = 1;
    private static final int MSG_DRAG_RESULT = 2;
    private static final int MSG_NOTIFY_PASS = 3;
    private static final int MSG_NOTIFY_TASK_SECURE = 4;
    private static final int MSG_NOTIFY_INTERCEPT_MOTION_EVENT_IN_FORCE_BRIGHTNESS_OFF_STATE = 5;
    private static final int MSG_NOTIFY_FORCE_BRIGHTNESS_OFF_STATE_CHANGED = 6;
    private static final int MSG_NOTIFY_PRIMARY_CLIP = 7;
    private static final int MSG_DROP_STARTED_FROM_PC = 8;
    private static final int MSG_EXIT_BACKGROUND_SCREEN = 9;
    /**
     * Values that identify the kind of limit when reported through DragLimitListener.onDragLimit.
     */
    public static final int LIMIT_TYPE_QUANTITY = 0;
    public static final int LIMIT_TYPE_TASK_RUNNING = 1;
    public static final int LIMIT_TYPE_SIZE = 2;
    public static final int DRAG_QUANTITY_LIMIT = 500;
    /**
     * Static so getInstance() can test it before touching the instance; while it is false the drop
     * getters and isNeedOpenFileInPC() return defaults instead of stored values.
     */
    private static boolean mIsRegister = false;
    /**
     * Fetched once when the singleton is built and may be null, which is why register() and
     * unregister() check it before every call.
     */
    private ActivityManagerEx mActivityManager = new ServiceManagerEx().getActivityManager();
    private InputMethodManagerEx mInputMethodManager;
    /**
     * Drop state written only by handleDragResult on the main thread and cleared by
     * resetDragResult().
     */
    private boolean mIsSupportDrop;
    private boolean mDropResult;
    private String mDropPackageName;

    private boolean mNeedOpenFileInPC = false;

    public interface DragLimitListener {
        void onDragLimit(int limitType);
    }

    private DragLimitListener mDragLimitListener = null;

    public void setDragLimitListener(DragLimitListener listener) {
        this.mDragLimitListener = listener;
    }

    private boolean mIsNotifyClientReady = false;
    /**
     * mIsPwdMode follows password-mode events and mIsSecure follows secure-task events;
     * mShowSecurePage holds the last secure-page state sent, so repeated equal states are not
     * re-sent.
     */
    private boolean mIsPwdMode;
    private boolean mIsSecure;
    private boolean mShowSecurePage;
    private boolean mIsClickEdit = false;
    /**
     * Set when a MOVE arrives between DOWN and UP, so a drag is not mistaken for a tap in the
     * force-brightness-off state.
     */
    private boolean mIsMoved;
    public static final String LOCK_SCREEN = "lockScreen";
    public static final String SECURE = "safety";
    public static final String PASSWORD = "password";
    /**
     * The value of mShowSecurePage after the last NOTIFY_PASS send; a change from shown to hidden
     * uses it to delay that send by 200 ms.
     */
    private boolean mLastSecurity;

    /**
     * Event source used on the screen-core SDK path; only resume and death events are forwarded,
     * and the other callbacks only log.
     */
    private final ActivityMonitor mActivityMonitor = new ActivityMonitor(new ActivityCallback() {
        @Override
        public void activityResumed(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "ActivityMonitor activityResumed:", pid);
            PCShareManager.this.activityResumed(pid, uid, name, displayId);
            // Every resume on either event path also starts the video playback check for that pid,
            // which unregister() stops.
            VideoMediaCheck.getInstance().startVideoPlayCheck(pid, name.getPackageName());
        }

        @Override
        public void activityPaused(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "ActivityMonitor activityPaused:" + name + "-", displayId);
        }

        @Override
        public void activityStopped(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "ActivityMonitor activityStopped:" + name + "-", displayId);
        }

        @Override
        public void activityFinished(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "ActivityMonitor activityFinished:" + name.getPackageName() + "-", displayId);
        }

        @Override
        public void activityDied(int pid, int uid, String name) {
            b_2.E(TAG, "ActivityMonitor activityDied:" + pid + "-", name);
            PCShareManager.this.activityDied(pid, uid, name);
        }

        @Override
        public void activityDisplayChanged(int pid, int uid, ComponentName name, int displayId, boolean removed) {
            b_2.E(TAG, "ActivityMonitor activityDisplayChanged:" + name + "-", displayId);
        }

        @Override
        public void onCallback(String action, Object... args) {
            b_2.E(TAG, "ActivityMonitor onCallback:", action);
        }
    });

    /**
     * Registered with ActivityManagerEx when the screen-core SDK is not in use, and forwards the
     * same two events as mActivityMonitor.
     */
    private final IVivoActivityObserver mIVivoActivityObserver = new IVivoActivityObserver.Stub() {
        @Override
        public void activityResumed(int pid, int uid, ComponentName name, int displayId) {
            PCShareManager.this.activityResumed(pid, uid, name, displayId);
            VideoMediaCheck.getInstance().startVideoPlayCheck(pid, name.getPackageName());
        }

        @Override
        public void activityPaused(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "activityPaused:" + name + "-", displayId);
        }

        @Override
        public void activityStopped(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "ActivityMonitor activityStopped:" + name + "-", displayId);
        }

        @Override
        public void activityFinished(int pid, int uid, ComponentName name, int displayId) {
            b_2.E(TAG, "activityFinished:" + name.getPackageName() + "-", displayId);
        }

        @Override
        public void activityDied(int pid, int uid, String name) {
            PCShareManager.this.activityDied(pid, uid, name);
        }

        @Override
        public void activityDisplayChanged(int pid, int uid, ComponentName name, int displayId, boolean removed) {
            b_2.E(TAG, "activityDisplayChanged:" + name + "-", displayId);
        }
    };

    /**
     * Only the display-state, password-mode and task-secure events are forwarded, and only when
     * one of the two screen-core flags is set.
     */
    private final SystemEventMonitor mSystemEventMonitor = new SystemEventMonitor(new SystemEventCallback() {
        @Override
        public void notifySnapshots() {
            b_2.D(TAG, "SystemEventMonitor notifySnapshots:");
        }

        @Override
        public void notifyDisplayStateChanged(boolean isOff) {
            b_2.E(TAG, "SystemEventMonitor notifyDisplayStateChanged:", isOff);
            if (GlobalSettings.isUseScreenCoreSdk() || GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
                // The flag is inverted here, so a display reported off reaches
                // notifyDisplayStateChanged, and with it CastSource.setOff, as false.
                PCShareManager.this.notifyDisplayStateChanged(!isOff);
            }
        }

        @Override
        public void notifyScreenWakelock(boolean isOff) {
        }

        @Override
        public void notifyPwdMode(boolean isOn) {
            b_2.E(TAG, "SystemEventMonitor notifyPwdMode:", isOn);
            if (GlobalSettings.isUseScreenCoreSdk() || GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
                PCShareManager.this.notifyPwdMode(isOn);
            }
        }

        @Override
        public void notifyTaskSecure(boolean secure) {
            b_2.E(TAG, "SystemEventMonitor notifyTaskSecure:", secure);
            if (GlobalSettings.isUseScreenCoreSdk() || GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
                PCShareManager.this.notifyTaskSecure(secure);
            }
        }

        @Override
        public void onWakeTimeout(long seconds) {
        }

        @Override
        public void notifyPowerModeChanged(boolean isOn) {
            b_2.E(TAG, "SystemEventMonitor notifyPowerModeChanged:", isOn);
        }

        @Override
        public void onTransitionEvent(int transit, int taskId, int stackId, int topActivityType, int appType, Bundle options) {
        }

        @Override
        public void customAction(Bundle args) {
        }
    });

    /**
     * Set on ActivityManagerEx unless the Android T screen-core flag is on; password, secure and
     * brightness events are used only off the screen-core path.
     */
    private final IEasyShareController mEasyShareController = new IEasyShareController.Stub() {

        @Override
        public void notifyPrimaryClip(ClipData clip) {
            b_2.D(TAG, "notifyPrimaryClip");
            // A clipboard change is forwarded to the sink only when CastSource reports no
            // clipboard support; otherwise it is only logged.
            boolean isSupportClipBoard = CastSource.getInstance().getSupportClipBoard();
            if (!isSupportClipBoard) {
                b_2.z0(TAG, "isSupporrt=" + isSupportClipBoard);
                PCShareManager.this.notifyPrimaryClip(clip);
            } else {
                b_2.D(TAG, "is support super_clipboard ");
            }
        }

        @Override
        public void setDragController(IDragController controller) {
        }

        @Override
        public boolean notifyShouldHandleDrop(int x, int y, ClipData data, String lastWindow) {
            b_2.D(TAG, "notifyShouldHandleDrop x:" + x + " y:" + y + " lastwindow:" + lastWindow);
            // Returns false on every call, so this side never claims a drop.
            return false;
        }

        @Override
        public void notifyDragStartedFromPC(int x, int y, ClipData data) {
            b_2.D(TAG, "notifyDragStartedFromPC: x=" + x + ", y=" + y);
        }

        @Override
        public void notifyDragResult(int sessionId, boolean result, String targetPkg) {
            b_2.D(TAG, "notifyDragResult: action=" + sessionId + ", result=" + result + ", packageName=" + targetPkg);
        }

        @Override
        public void notifyPwdMode(boolean isSecurePage) {
            // With the screen-core SDK, mSystemEventMonitor delivers these events instead, so
            // handling them here too would send them twice.
            if (GlobalSettings.isUseScreenCoreSdk()) {
                b_2.C1(TAG, "notifyPwdMode: use Screen CoreSdk, so return");
                return;
            }
            b_2.D(TAG, "notifyPwdMode: isPwdMode=" + isSecurePage);
            if (!GlobalSettings.isUseScreenCoreSdk()) {
                PCShareManager.this.notifyPwdMode(isSecurePage);
            }
        }

        @Override
        public void notifyTaskSecure(boolean secure) {
            if (GlobalSettings.isUseScreenCoreSdk()) {
                b_2.C1(TAG, "notifyTaskSecure: use Screen CoreSdk, so return");
                return;
            }
            b_2.D(TAG, "notifyTaskSecure: isSecure=" + secure);
            if (!GlobalSettings.isUseScreenCoreSdk()) {
                PCShareManager.this.notifyTaskSecure(secure);
            }
        }

        @Override
        public void notifyClientReady(boolean isReady) {
            b_2.E(TAG, "notifyClientReady:", isReady);
        }

        @Override
        public void notifyCursorAnchorInfo(CursorAnchorInfo info) {
            b_2.E(TAG, "notifyCursorAnchorInfo:", info);
        }

        @Override
        public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {
            b_2.D(TAG, "notifyInterceptMotionEventInForceBrightnessOffState: event=" + event);
            // Removing the pending message first means that only the latest touch event waits for
            // the handler; the event travels in msg.obj.
            mHandler.removeMessages(MSG_NOTIFY_INTERCEPT_MOTION_EVENT_IN_FORCE_BRIGHTNESS_OFF_STATE);
            mHandler.obtainMessage(MSG_NOTIFY_INTERCEPT_MOTION_EVENT_IN_FORCE_BRIGHTNESS_OFF_STATE, event).sendToTarget();
        }

        @Override
        public void notifyForceBrightnessOffStateChanged(boolean isOff) {
            b_2.D(TAG, "notifyForceBrightnessOffStateChanged: isOff=" + isOff);
            // Unlike the monitor path, the flag is passed through without inversion.
            if (!GlobalSettings.isUseScreenCoreSdk()) {
                notifyDisplayStateChanged(isOff);
            }
        }

        @Override
        public void notifyDropStartedFromPC(int x, int y, ClipData data, String lastWindow) {
            b_2.D(TAG, "notifyDropStartedFromPC x:" + x + " y:" + y + " lastwindow:" + lastWindow);
            // Logs only; no state changes.
            b_2.J(TAG, "source side do not care about this and should never get this notification");
        }

    };

    private PCShareManager() {
    }

    /**
     * Registers on first use; getPCShareManager() returns the same instance without registering.
     */
    public static PCShareManager getInstance() {
        final PCShareManager instance = PCShareManagerHolder.sPCShareManager;
        if (!mIsRegister) {
            instance.register();
        }

        return instance;
    }

    public static PCShareManager getPCShareManager() {
        return PCShareManagerHolder.sPCShareManager;
    }

    public void setIsNotifyClientReady(boolean isReady) {
        mIsNotifyClientReady = isReady;
    }

    public boolean isNotifyClientReady() {
        return mIsNotifyClientReady;
    }

    public void setIsClickEdit(boolean isClick) {
        mIsClickEdit = isClick;
    }

    public boolean isIsClickEdit() {
        return mIsClickEdit;
    }

    public void setNeedOpenFileInPC(boolean needOpenFileInPC) {
        mNeedOpenFileInPC = needOpenFileInPC;
    }

    /**
     * Returns false while unregistered, whatever value was stored through setNeedOpenFileInPC.
     */
    public boolean isNeedOpenFileInPC() {
        if (!mIsRegister) {
            return false;
        }

        return mNeedOpenFileInPC;
    }

    public void resetDragResult() {
        if (!mIsRegister) {
            return;
        }

        mIsSupportDrop = false;
        mDropResult = false;
        mDropPackageName = null;
    }

    public boolean isSupportDrop() {
        if (!mIsRegister) {
            return false;
        }

        return mIsSupportDrop;
    }

    public boolean getDropResult() {
        if (!mIsRegister) {
            return false;
        }

        return mDropResult;
    }

    /**
     * Returns "" while unregistered, but may return null while registered after resetDragResult()
     * or before any drag result.
     */
    public String getDropPackageName() {
        if (!mIsRegister) {
            return "";
        }

        return mDropPackageName;
    }

    /**
     * The flag is set before any callback is attached, so a second call returns early even if an
     * attach below fails.
     */
    public void register() {
        b_2.D(TAG, "register");
        if (mIsRegister) {
            return;
        }

        mIsRegister = true;
        mInputMethodManager = new ServiceManagerEx().getInputMethodManager();
        // The screen-core path uses both monitors; the other path registers the binder observer,
        // and the Android Q flag adds the system event monitor on its own.
        if (GlobalSettings.isUseScreenCoreSdk()) {
            MonitorManager.getInstance().startMonitor(mActivityMonitor);
            MonitorManager.getInstance().startMonitor(mSystemEventMonitor);
        } else {
            if (mActivityManager != null) {
                mActivityManager.registerVivoActivityObserver(mIVivoActivityObserver);
            }
        }
        if (GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
            MonitorManager.getInstance().startMonitor(mSystemEventMonitor);
        }

        // The Android T screen-core flag skips the easy-share controller entirely, so clipboard
        // and brightness callbacks from it never arrive.
        if (mActivityManager != null && !GlobalSettings.isUseScreenCoreSdkAndroidT()) {
            mActivityManager.setEasyShareController(mEasyShareController);
        }
    }

    /**
     * Clears the privacy flags so the next registration starts with the secure page hidden;
     * mLastSecurity, the drop fields and mNeedOpenFileInPC keep their values.
     */
    public void unregister() {
        b_2.D(TAG, "unregister");
        if (!mIsRegister) {
            return;
        }

        mIsRegister = false;
        mIsPwdMode = false;
        mIsSecure = false;
        mShowSecurePage = false;
        mIsNotifyClientReady = false;
        if (mActivityManager != null) {
            if (!GlobalSettings.isUseScreenCoreSdkAndroidT()) {
                mActivityManager.setEasyShareController(null);
            }
            mActivityManager.unregisterVivoActivityObserver(mIVivoActivityObserver);
        }

        mIsRegister = false;

        if (GlobalSettings.isUseScreenCoreSdk()) {
            MonitorManager.getInstance().stopMonitor(mActivityMonitor);
            MonitorManager.getInstance().stopMonitor(mSystemEventMonitor);
        }
        if (GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
            MonitorManager.getInstance().stopMonitor(mSystemEventMonitor);
        }

        // Stops the video check that the resume callbacks started.
        VideoMediaCheck.getInstance().stopVideoPlayCheck();
    }

    /**
     * Holder idiom: the singleton is built when this class is first initialised, which the JVM
     * does once and under lock.
     */
    public static class PCShareManagerHolder {
        private static final PCShareManager sPCShareManager = new PCShareManager();

        private PCShareManagerHolder() {
        }
    }

    /**
     * If the display is in background-screen mode, the death of any process leads to
     * exitBackgroundScreen(), which still checks the mirroring package.
     */
    private void activityDied(int pid, int uid, String name) {
        b_2.E(TAG, "activityDied:" + name + "-", uid);
        DisplayInfo displayInfo = ScreenCaptureManager.getInstance().getDisplayInfo();
        if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
            exitBackgroundScreen();
        }

        // Uses contains rather than equals, so process names with a suffix, such as "pkg:sub",
        // still clear the link-open flag.
        if (name.contains(CastSettingManager.QQ_PACKAGE_NAME) ||
                name.contains(CastSettingManager.WEIXIN_PACKAGE_NAME)) {
            CastSettingManager.getInstance().setIsLinkOpen(false);
        }
    }

    /**
     * Leaves background-screen mode only when ScreenCaptureManager reports an empty or null
     * mirroring package.
     */
    public void exitBackgroundScreen() {
        String packageName = ScreenCaptureManager.getInstance().mirracastPackage();
        if (TextUtils.isEmpty(packageName)) {
            b_2.D(TAG, "exit BACKGROUND_SCREEN");
            sendMsgExitBackgroundScreen();
        }
    }

    /**
     * Resumes on display 0 upload the foreground package as launcher info and record it in the app
     * list before any display-mode check; displays with id 90000 or higher only check the exit
     * list.
     */
    private void activityResumed(int pid, int uid, ComponentName name, int displayId) {
        b_2.E(TAG, "activityResumed:" + name + "-", displayId);

        String packageName = name.getPackageName();

        DisplayInfo displayInfo = ScreenCaptureManager.getInstance().getDisplayInfo();
        if (displayId == 0) {
            CastSource.getInstance().sendTextMessageToSink(
                    "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(packageName)));
            CastSettingManager.getInstance().setAppInfoList(packageName);

            // The upload and app-list update above happen even when there is no DisplayInfo; only
            // the background-screen logic is skipped.
            if (displayInfo == null) {
                return;
            }

            // In background mode with no link pull-up, resuming either package
            // CastSettingManager.QQ_PACKAGE_NAME or WEIXIN_PACKAGE_NAME moves the app to the
            // virtual display, and any other app exits background mode.
            if (displayInfo.isDisplayBackgroundScreen() && displayInfo.isNoLinkPullUp()) {
                if (TextUtils.equals(packageName, CastSettingManager.QQ_PACKAGE_NAME) || TextUtils.equals(
                        packageName, CastSettingManager.WEIXIN_PACKAGE_NAME)) {
                    ScreenCaptureManager.getInstance().moveToDisplayForVirtualDisplay(true);
                } else {
                    b_2.D(TAG, "exit BACKGROUND_SCREEN isDisplayBackgroundScreen is true");
                    exitBackgroundScreen();
                }
            } else if (displayInfo.isDisplayFullScreen() && TextUtils.equals(packageName, AppSwitchUtils.LUNCH_PACKAGE_NAME)) {
                b_2.D(TAG, "exit BACKGROUND_SCREEN displayFullScreen and LUNCH_PACKAGE");
                sendMsgExitBackgroundScreen();
            }
        } else if (displayId >= 90000) {
            boolean exitBackground = false;
            if (DisplayInfo.isExitBackgroundScreenApp(packageName)) {
                exitBackground = true;
            }
            if (exitBackground) {
                b_2.D(TAG, "exit BACKGROUND_SCREEN isExitBackgroundScreenApp true");
                sendMsgExitBackgroundScreen();
            }
        }
    }

    /**
     * Coalesces requests: several exit requests made before the handler runs produce one upload.
     */
    public void sendMsgExitBackgroundScreen() {
        mHandler.removeMessages(MSG_EXIT_BACKGROUND_SCREEN);
        mHandler.obtainMessage(MSG_EXIT_BACKGROUND_SCREEN).sendToTarget();
    }

    // 手机的剪切板
    private void notifyPrimaryClip(ClipData clip) {
        mHandler.removeMessages(MSG_NOTIFY_PRIMARY_CLIP);
        mHandler.obtainMessage(MSG_NOTIFY_PRIMARY_CLIP, clip).sendToTarget();
    }

    private void notifyPwdMode(boolean isShowSecurePage) {
        mHandler.removeMessages(MSG_NOTIFY_PASS);
        // The flag is carried in arg1 as 1 or 0, and the handler reads it back with msg.arg1 == 1.
        mHandler.obtainMessage(MSG_NOTIFY_PASS, isShowSecurePage ? 1 : 0, 0, 0).sendToTarget();
    }

    private void notifyTaskSecure(boolean secure) {
        mHandler.removeMessages(MSG_NOTIFY_TASK_SECURE);
        // The boolean is boxed into msg.obj and cast back to Boolean in handleMessage.
        mHandler.obtainMessage(MSG_NOTIFY_TASK_SECURE, secure).sendToTarget();
    }

    private void notifyDisplayStateChanged(boolean isOff) {
        // CastSource is updated at once on the caller's thread, while the secure-page work runs
        // later on the main thread.
        CastSource.getInstance().setOff(isOff);
        mHandler.removeMessages(MSG_NOTIFY_FORCE_BRIGHTNESS_OFF_STATE_CHANGED);
        mHandler.obtainMessage(MSG_NOTIFY_FORCE_BRIGHTNESS_OFF_STATE_CHANGED, isOff).sendToTarget();
    }

    /**
     * Sends directly to the sink without touching mShowSecurePage or mLastSecurity; a pass is sent
     * at once and a non-pass 200 ms later. privacyState is left null.
     */
    public void showRenmevexPrivacyPage(boolean isPass, String appName) {
        NotifyPass notifyPass = new NotifyPass();
        notifyPass.isPass = isPass;
        notifyPass.appName = appName;
        if (isPass) {
            sendPassNotification(notifyPass);
        } else {
            mHandler.postDelayed(() -> {
                sendPassNotification(notifyPass);
            }, 200);
        }
    }


    /**
     * Bound to the main looper, so every handle* method runs serially on the main thread, and the
     * flags they change are only written there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DRAG_RESULT:
                    // Drag results come packed as session id in arg1, result as arg2 equal to 1,
                    // and target package in obj.
                    handleDragResult(msg.arg1, msg.arg2 == 1, (String) msg.obj);
                    break;
                case MSG_NOTIFY_PASS:
                    handleNotifyPass(msg.arg1 == 1);
                    break;
                case MSG_NOTIFY_TASK_SECURE:
                    handleNotifyTaskSecure((Boolean) msg.obj);
                    break;
                case MSG_NOTIFY_FORCE_BRIGHTNESS_OFF_STATE_CHANGED:
                    handleNotifyForceBrightnessOffStateChanged((Boolean) msg.obj);
                    break;
                case MSG_NOTIFY_INTERCEPT_MOTION_EVENT_IN_FORCE_BRIGHTNESS_OFF_STATE:
                    handleNotifyInterceptMotionEventInForceBrightnessOffState((MotionEvent) msg.obj);
                    break;
                case MSG_NOTIFY_PRIMARY_CLIP:
                    handleNotifyPrimaryClip((ClipData) msg.obj);
                    break;
                case MSG_EXIT_BACKGROUND_SCREEN:
                    handleExitBackgroundScreen();
                    break;
                default:
                    break;
            }
        }
    };

    public boolean isShowSecurePage() {
        return mShowSecurePage;
    }

    public void setShowSecurePage(boolean show) {
        mShowSecurePage = show;
    }

    /**
     * Session 2 records whether the drop is supported, session 3 records the final drop result,
     * and both store the target package; other ids are ignored.
     */
    private void handleDragResult(int sessionId, boolean result, String targetPkg) {
        if (sessionId == 2) {
            b_2.D(TAG, "mIsSupportDrop set " + result);
            mIsSupportDrop = result;
            mDropPackageName = targetPkg;
        } else if (sessionId == 3) {
            mDropResult = result;
            mDropPackageName = targetPkg;
        }
    }

    private void handleExitBackgroundScreen() {
        // Re-reads the foreground package at handling time, so the launcher upload reflects the
        // app on top after coalescing.
        String packageName = PcMirroringUtil.getForegroundPackageName(CastSource.getInstance().getSourceContext());
        b_2.E(TAG, "getForegroundPackageName:", packageName);
        CastSource.getInstance().sendTextMessageToSink(
                "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(packageName)));
        ChannelHandler.getInstance().sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
    }

    /**
     * The page should show if either password mode or a secure task is active; e.g. password on
     * and secure off gives true.
     */
    private void handleNotifyPass(boolean show) {
        mIsPwdMode = show;
        notifyShowSecurePage(show || mIsSecure);
    }

    private void handleNotifyTaskSecure(boolean secure) {
        mIsSecure = secure;
        notifyShowSecurePage(mIsPwdMode || secure);
    }

    private static void sendPassNotification(NotifyPass notifyPass) {
        ChannelHandler.getInstance().sendTextMessageToSink("NOTIFY_PASS:" + new Gson().toJson(notifyPass));
    }

    /**
     * Returns without sending when the desired state equals the last one sent or there is no
     * source context, so callers can request the same state again at no cost.
     */
    private void notifyShowSecurePage(boolean show) {
        Context context = CastSource.getInstance().getSourceContext();
        if (mShowSecurePage == show || context == null) {
            b_2.z0(TAG, "notifyShowSecurePage context: " + context + " show: " + show);
            return;
        }

        mShowSecurePage = show;
        String appName = "";
        if (show) {
            String packageName = AppSwitchUtils.getCurrentForeGroundPackageName();
            // A process suffix is trimmed, e.g. "com.app:remote" becomes "com.app"; a leading ':'
            // (index 0) leaves the name unchanged.
            if (packageName.contains(":")) {
                int index = packageName.indexOf(":");
                if (index > 0) {
                    packageName = packageName.substring(0, index);
                }
            }

            appName = PkgUtils.getNameByPkg(context, packageName);
        }
        b_2.D(TAG, "notifyShowSecurePage isPass:" + show + " appName:" + appName);
        NotifyPass notifyPass = new NotifyPass();
        notifyPass.appName = appName;
        // isPass is rebuilt from the current flags rather than from show.
        notifyPass.isPass = mIsSecure || mIsPwdMode || com.vivo.renmevex.util.b_2.p();
        if (notifyPass.isPass) {
            // When com.vivo.renmevex.util.b_2.p() is true, the state is pinned to shown and the
            // method returns before sending or updating mLastSecurity.
            if (com.vivo.renmevex.util.b_2.p()) {
                // Locked screen: keep the secure page shown without notifying the sink
                notifyPass.privacyState = LOCK_SCREEN;
                mShowSecurePage = true;
                return;
            } else {
                // A secure task wins over password mode: both set gives SECURE, secure only gives
                // SECURE, and password only gives PASSWORD.
                notifyPass.privacyState = mIsSecure && mIsPwdMode ? SECURE :
                        mIsSecure ? SECURE : PASSWORD;
            }
        } else {
            notifyPass.privacyState = "";
        }

        // mShowSecurePage already equals show here, so the delay applies only when going from
        // shown to hidden; e.g. last true and now false waits 200 ms, while false to true sends at
        // once.
        if (mLastSecurity && !mShowSecurePage) {
            mHandler.postDelayed(() -> {
                ChannelHandler.getInstance().sendTextMessageToSink(
                        "NOTIFY_PASS:" + new Gson().toJson(notifyPass));
            }, 200);
        } else {
            ChannelHandler.getInstance().sendTextMessageToSink(
                    "NOTIFY_PASS:" + new Gson().toJson(notifyPass));
        }
        // Records the state just sent, for the next hidden-after-shown delay check.
        mLastSecurity = mShowSecurePage;
    }


    /**
     * A DOWN followed by UP with no MOVE counts as a tap and asks ForceBrightnessOffManager to
     * restore the screen; other actions are ignored.
     */
    private void handleNotifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsMoved) {
                    ForceBrightnessOffManager.getInstance().notifyRecoveryScreenState("PCShareManager");
                }
                break;
        }
    }

    private void handleNotifyForceBrightnessOffStateChanged(boolean isOff) {
        if (!isOff) {
            b_2.D(TAG, "screen change state, is off" + isOff + ", mIsPwdMode: " + mIsPwdMode +
                    ", mIsSecure" + mIsSecure);
            // Sets the cached state to the opposite of the desired one so notifyShowSecurePage
            // cannot return early, which forces a resend. E.g. password on gives cache false and
            // desired true, and "shown" is sent.
            mShowSecurePage = !mIsPwdMode && !mIsSecure;
            notifyShowSecurePage(mIsPwdMode || mIsSecure);
        }
        // Every brightness change, on or off, is also passed to ForceBrightnessOffManager after
        // the secure-page resend.
        ForceBrightnessOffManager.getInstance().notifyForceBrightnessOffStateChanged(isOff);
    }

    /**
     * Reads only the first clip item and prefers plain text over HTML; an item with neither is
     * dropped. The text is sent as-is after the PC_SHARE_COPY_TEXT: prefix.
     */
    private void handleNotifyPrimaryClip(ClipData clip) {
        if (clip == null) {
            return;
        }
        ClipData.Item primaryClip = clip.getItemAt(0);
        if (primaryClip == null) {
            return;
        }
        if (primaryClip.getText() != null) {
            String context = primaryClip.getText().toString();
            b_2.D(TAG, "handleNotifyPrimaryClip: text=" + context);
            ChannelHandler.getInstance().sendTextMessageToSink("PC_SHARE_COPY_TEXT:" + context);
        } else if (primaryClip.getHtmlText() != null) {
            String context = primaryClip.getHtmlText();
            b_2.D(TAG, "handleNotifyPrimaryClip: html text=" + context);
            ChannelHandler.getInstance().sendTextMessageToSink("PC_SHARE_COPY_TEXT:" + context);

        }
    }

    /**
     * JSON payload of NOTIFY_PASS messages, serialised by Gson under the names shown. privacyState
     * is LOCK_SCREEN, SECURE, PASSWORD or "" when built by notifyShowSecurePage.
     */
    public static class NotifyPass {
        @SerializedName("appName")
        public String appName;
        @SerializedName("isPass")
        public boolean isPass;
        @SerializedName("privacyState")
        public String privacyState;

        @Override
        public String toString() {
            return "NotifyPass{isPass=" + isPass + ", appName='" + appName
                    + "', privacyState='" + privacyState + "'}";
        }
    }
}
