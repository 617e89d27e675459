/*
 * Tracks which app is in the phone's foreground and passes each change on to the connected PC sink
 * and to in-process listeners. register hooks into the activity manager by reflection. It prefers
 * the vendor process observer (vivoProcessObserver) and falls back to the plain IProcessObserver,
 * and unregister removes whichever one processObserverBound says was bound. Both observers write
 * the static foregroundPackageName and the volatile fields lastForegroundPackage, foregroundUid
 * and foregroundPid, so other threads read the latest values. register must run first, because it
 * supplies the context that getActivityManager and the plain observer depend on.
 */
package com.vivo.renmevex.cast.common.utils;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.app.ActivityManager;
import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import app.cast.SessionHolder;

import com.google.gson.Gson;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.source.PCShareManager;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

import service.DeviceStateUpdater;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import message.FrameResources;
import app.layout2.CastEventHub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.vivofreeform.VivoFreeformManager;

/**
 * Observer callbacks read and write fields here directly, so most state is public and
 * unsynchronized apart from the volatile markers.
 */
public final class AppSwitchUtils {
    /**
     * Static, so it is shared across instances. Both observers and refreshForegroundPackageName
     * overwrite it, and it stays null until register or a refresh runs.
     */
    public static volatile String foregroundPackageName;
    /**
     * Set only by register; getActivityManager dereferences it, so calling that first throws a
     * NullPointerException.
     */
    public Context context;
    /**
     * True only after the vendor observer registration succeeds; unregister uses it to choose
     * which observer to remove.
     */
    public boolean processObserverBound = false;
    /**
     * Makes repeated register or unregister calls return without doing anything.
     */
    public boolean registered = false;
    /**
     * The previously foreground app; the launcher "com.bbk.launcher2" is never stored here, so
     * returning from the launcher still remembers the app before it.
     */
    public volatile String lastForegroundPackage = "";
    /**
     * Updated only on foreground events and starts at 0, as does foregroundPid below.
     */
    public volatile int foregroundUid = 0;
    public volatile int foregroundPid = 0;
    /**
     * Copy-on-write lists let the observers iterate while other threads add listeners, without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<ForegroundPackageListener> foregroundListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ActivityChangeListener> activityListeners = new CopyOnWriteArrayList<>();

    /**
     * Cached by getActivityManager; register clears it before trying the fallback observer, which
     * forces a fresh lookup on the next use.
     */
    public ActivityManager activityManager;
    /**
     * Fallback observer. It gets only a pid, so it must resolve the package itself.
     */
    public final IProcessObserver processObserver = new IProcessObserver.Default() {
        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground) {
            String pkg = null;
            // In background-screen display mode, any foreground change first sends an exit message
            // to the PC.
            if (EncodeConfig.config.displayInfo != null && EncodeConfig.config.displayInfo.isDisplayBackgroundScreen()) {
                PCShareManager.getInstance().sendExitMessage();
            }
            ActivityManager am = getActivityManager();
            if (am != null) {
                // The package is found by matching pid against the running processes and taking
                // the processName. pkg stays null if the manager is missing or no process matches.
                List infos = am.getRunningAppProcesses();
                if (infos != null) {
                    Iterator it = infos.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
                        if (info.pid == pid) {
                            pkg = info.processName;
                            break;
                        }
                    }
                }
            }
            // pkg may be null here. TextUtils.equals tolerates that, and a null pkg is then stored
            // as both lastForegroundPackage and foregroundPackageName.
            if (foreground) {
                if (TextUtils.equals(pkg, "com.bbk.launcher2")) {
                    PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(pkg)));
                } else {
                    AppSwitchUtils.this.lastForegroundPackage = pkg;
                }
                AppSwitchUtils.foregroundPackageName = pkg;
                // Privacy state is reported only in mirror mode.
                if (CastConfig.mirrorMode) {
                    // The in-call UI is always reported as a "password" private frame, without
                    // querying any window flags.
                    if ("com.android.incallui".equals(AppSwitchUtils.foregroundPackageName)) {
                        FrameResources callState = new FrameResources(1);
                        callState.appName = "com.android.incallui";
                        callState.isPass = true;
                        callState.privacyState = "password";
                        PCShareManager.getInstance().sendMessageToPc(callState, 0L);
                    } else {
                        if (AppSwitchUtils.this.activityManager == null) {
                            new DeviceStateUpdater().getActivityManagerEx();
                        }
                        // Either a secure window or a password window marks secureWindowShown on
                        // the share manager.
                        boolean isSecureWindow = VivoCommonApi.isSecureWindow(0, new CastEventHub(4));
                        boolean isPasswordWindow = VivoCommonApi.isPasswordWindow(0, new CastEventHub(5));
                        PCShareManager.getInstance().secureWindowShown = isSecureWindow || isPasswordWindow;
                        FrameResources state = new FrameResources(1);
                        state.appName = AppSwitchUtils.foregroundPackageName;
                        // A locked keyguard takes precedence and sets "lockScreen". Otherwise a
                        // secure window, alone or with a password window, gives "safety", and a
                        // password window alone gives "password", sent with isPass true. With no
                        // private window and no lock, an empty privacyState with isPass false is
                        // sent.
                        if (isSecureWindow || isPasswordWindow || AppUtils.isKeyguardLocked()) {
                            state.isPass = true;
                            if (AppUtils.isKeyguardLocked()) {
                                // the lock screen state is not sent
                                state.privacyState = "lockScreen";
                            } else {
                                if (isSecureWindow && isPasswordWindow) {
                                    state.privacyState = "safety";
                                } else if (isSecureWindow) {
                                    state.privacyState = "safety";
                                } else if (isPasswordWindow) {
                                    state.privacyState = "password";
                                }
                                PCShareManager.getInstance().sendMessageToPc(state, 0L);
                            }
                        } else {
                            state.isPass = false;
                            state.privacyState = "";
                            PCShareManager.getInstance().sendMessageToPc(state, 0L);
                        }
                    }
                }
            } else if (TextUtils.equals(pkg, "com.bbk.launcher2") && !TextUtils.equals(pkg, AppSwitchUtils.this.lastForegroundPackage)) {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(AppSwitchUtils.this.lastForegroundPackage)));
            }
            // Uid and pid follow only foreground events; background events never change them.
            if (uid != AppSwitchUtils.this.foregroundUid && foreground) {
                AppSwitchUtils.this.foregroundUid = uid;
            }
            if (pid != AppSwitchUtils.this.foregroundPid && foreground) {
                AppSwitchUtils.this.foregroundPid = pid;
            }
            String str = AppSwitchUtils.this.lastForegroundPackage;
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
        }

        @Override
        public void onProcessDied(int pid, int uid) {
        }
    };
    /**
     * Preferred observer. The system hands it the package name and component directly, so no
     * process lookup is needed.
     */
    public final IVivoProcessObserver vivoProcessObserver = new IVivoProcessObserver.Stub() {
        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName, String processName) {
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName, String task, ComponentName component) {
            if (foreground && AppSwitchUtils.this.stateCallback != null) {
                if (component != null) {
                    component.getPackageName();
                    component.getClassName();
                }
            }
            // Activity listeners hear every foreground activity event, even with an unchanged
            // package. A throwing listener is ignored, so the rest are still called.
            if (foreground && component != null) {
                for (ActivityChangeListener l : AppSwitchUtils.this.activityListeners) {
                    try {
                        l.onActivityChanged(component.getPackageName(), component.getClassName());
                    } catch (Exception e) {
                    }
                }
            }
            if (EncodeConfig.config.displayInfo != null && EncodeConfig.config.displayInfo.isDisplayBackgroundScreen()) {
                PCShareManager.getInstance().sendExitMessage();
            }
            // ControlEventController sees every event, both foreground and background, before any
            // tracking state changes.
            ControlEventController.onForegroundChanged(packageName, foreground);
            if (foreground) {
                // packageName is dereferenced here, so a foreground event with a null package
                // throws. Notifying the PC happens only when the package actually changes.
                if (!packageName.equals(AppSwitchUtils.foregroundPackageName)) {
                    // Example: app A, then launcher, then app B. When the launcher appears, last
                    // becomes A. When B appears, the outgoing package is the launcher, so last
                    // stays A.
                    if (!TextUtils.equals(AppSwitchUtils.foregroundPackageName, "com.bbk.launcher2")) {
                        AppSwitchUtils.this.lastForegroundPackage = AppSwitchUtils.foregroundPackageName;
                    }
                    AppSwitchUtils.foregroundPackageName = packageName;
                    // The change goes over AOA when that link is active; otherwise it goes as a
                    // "foreground_pkg:" text message on the PC channel.
                    if (AoaCommandSender.isAoaActive()) {
                        AoaCommandSender.getInstance().sendForegroundPkg(packageName);
                    } else {
                        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("foreground_pkg:" + packageName);
                    }
                }
                // Foreground listeners get the current package on every foreground event,
                // including repeats of the same package, and listener exceptions are swallowed.
                String fgPkg = AppSwitchUtils.foregroundPackageName;
                Iterator it = AppSwitchUtils.this.foregroundListeners.iterator();
                while (it.hasNext()) {
                    try {
                        ((ForegroundPackageListener) it.next()).onForegroundPackageChanged(fgPkg);
                    } catch (Exception e2) {
                    }
                }
            } else if (TextUtils.equals(packageName, "com.bbk.launcher2") && !TextUtils.equals(packageName, AppSwitchUtils.this.lastForegroundPackage)) {
                PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(AppSwitchUtils.this.lastForegroundPackage)));
            }
            if (uid != AppSwitchUtils.this.foregroundUid && foreground) {
                AppSwitchUtils.this.foregroundUid = uid;
            }
            if (pid != AppSwitchUtils.this.foregroundPid && foreground) {
                AppSwitchUtils.this.foregroundPid = pid;
            }
            String str = AppSwitchUtils.this.lastForegroundPackage;
            // Adds the elapsed time of the package held in MibeRaObserver.sessionId, then starts
            // timing the new one. Example: sessionId "A", startTime 10000 ms, now 25500 gives
            // runTime 15 (integer division). If the cache held 30 for "A", it becomes 45.
            // sessionId then becomes the new foreground package and startTime becomes now.
            if (foreground && AppSwitchUtils.this.stateCallback != null) {
                // add the time spent in the previous foreground package to its usage total
                String nowPackage = AppSwitchUtils.foregroundPackageName;
                HashMap<String, Integer> map = MibeRaObserver.cache;
                Integer seconds = (Integer) map.get(MibeRaObserver.sessionId);
                long now = System.currentTimeMillis();
                int runTime = (int) ((now - MibeRaObserver.startTime) / 1000);
                if (seconds == null) {
                    map.put(MibeRaObserver.sessionId, Integer.valueOf(runTime));
                } else {
                    map.put(MibeRaObserver.sessionId, Integer.valueOf(seconds.intValue() + runTime));
                }
                MibeRaObserver.sessionId = nowPackage;
                MibeRaObserver.startTime = now;
            }
        }

        @Override
        public void onProcessCreated(int pid, int uid, String packageName, String processName) {
        }

        @Override
        public void onProcessDied(int pid, int uid, String packageName, String processName) {
            CastEventHub windowTypeFilter = AppSwitchUtils.this.stateCallback;
        }
    };
    /**
     * Registered with VivoFreeformManager in register and removed in unregister.
     */
    public final FreeformCallback freeformCallback = new FreeformCallback();
    /**
     * When non-null, the vendor observer also runs the usage-time accounting.
     */
    public CastEventHub stateCallback;

    /**
     * Polls the top task using the session context and overwrites the shared static. The result is
     * "" when no manager or task is available.
     */
    public static String refreshForegroundPackageName() {
        Context context = SessionHolder.instance.getContext();
        foregroundPackageName = PcMirroringUtil.getForegroundPackageName(context);
        return foregroundPackageName;
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addForegroundListener(ForegroundPackageListener l) {
        if (!this.foregroundListeners.contains(l)) {
            this.foregroundListeners.add(l);
        }
    }

    /**
     * Lazily fetched from the context and cached.
     */
    public ActivityManager getActivityManager() {
        if (this.activityManager == null) {
            this.activityManager = (ActivityManager) this.context.getSystemService("activity");
        }
        return this.activityManager;
    }

    public void register(Context context) {
        // Only the first call's context is kept until unregister.
        if (this.registered) {
            return;
        }
        this.registered = true;
        this.context = context;
        // Seeds the foreground package by polling, so a value exists before the first callback
        // arrives.
        foregroundPackageName = PcMirroringUtil.getForegroundPackageName(context);
        VivoFreeformManager.getInstance().registerVivoFreeformCallback(this.freeformCallback);
        ActivityManager am = getActivityManager();
        try {
            // getService returns the activity manager binder. registerVivoProcessObserver is
            // looked up on its runtime class, taking the observer plus an int, and 5 is passed
            // as-is.
            Method getService = am.getClass().getMethod("getService", new Class[0]);
            Object arg0 = getService.invoke(am, new Object[0]);
            if (arg0 != null) {
                Method regMethod = arg0.getClass().getDeclaredMethod("registerVivoProcessObserver", new Class[]{IVivoProcessObserver.class, Integer.TYPE});
                regMethod.invoke(arg0, new Object[]{this.vivoProcessObserver, 5});
                this.processObserverBound = true;
            }
        } catch (NoSuchMethodException e) {
            CastLog.i("AppSwitchUtils", "NoSuchMethodException:" + e.getMessage());
            this.processObserverBound = false;
        } catch (IllegalAccessException e2) {
            CastLog.i("AppSwitchUtils", "IllegalAccessException:" + e2.getMessage());
            this.processObserverBound = false;
        } catch (InvocationTargetException e3) {
            CastLog.i("AppSwitchUtils", "InvocationTargetException:" + e3.getMessage());
            this.processObserverBound = false;
        }
        // When the vendor observer is bound, the plain observer is skipped.
        if (this.processObserverBound) {
            return;
        }
        // fall back to the plain process observer
        this.activityManager = null;
        try {
            // The fallback goes through ActivityManagerNative.getDefault() and
            // IActivityManager.registerProcessObserver. Any failure is only logged, which leaves
            // no observer bound while registered stays true.
            Class<?> ActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Class<?> IActivityManager = Class.forName("android.app.IActivityManager");
            Method getDefaultMethod = ActivityManagerNative.getMethod("getDefault", new Class[0]);
            Object oArg0 = getDefaultMethod.invoke(ActivityManagerNative, new Object[0]);
            if (oArg0 != null) {
                Method regMethod2 = IActivityManager.getMethod("registerProcessObserver", new Class[]{IProcessObserver.class});
                regMethod2.invoke(oArg0, new Object[]{this.processObserver});
            }
        } catch (Exception e4) {
            CastLog.e("AppSwitchUtils", "bind failed", e4);
        }
    }

    /**
     * Mirrors register. The flag is cleared and the freeform callback removed before the observer
     * is unbound.
     */
    public void unregister() {
        if (!this.registered) {
            return;
        }
        this.registered = false;
        VivoFreeformManager.getInstance().unRegisterVivoFreeformCallback(this.freeformCallback);
        if (this.processObserverBound) {
            ActivityManager am = getActivityManager();
            try {
                Method getService = am.getClass().getMethod("getService", new Class[0]);
                Object arg0 = getService.invoke(am, new Object[0]);
                if (arg0 != null) {
                    // The unregister method takes only the observer, unlike register's extra int.
                    Method regMethod = arg0.getClass().getDeclaredMethod("unregisterVivoProcessObserver", new Class[]{IVivoProcessObserver.class});
                    regMethod.invoke(arg0, new Object[]{this.vivoProcessObserver});
                }
            } catch (NoSuchMethodException e) {
                CastLog.i("AppSwitchUtils", "NoSuchMethodException:" + e.getMessage());
            } catch (IllegalAccessException e2) {
                CastLog.i("AppSwitchUtils", "IllegalAccessException:" + e2.getMessage());
            } catch (InvocationTargetException e3) {
                CastLog.i("AppSwitchUtils", "InvocationTargetException:" + e3.getMessage());
            }
        } else {
            // This path runs whenever the vendor observer was not bound, even if the fallback
            // registration had failed. Errors are only printed.
            try {
                Class<?> clzControl = Class.forName("android.app.ActivityManagerNative");
                Class<?> IActivityManager = Class.forName("android.app.IActivityManager");
                Method method = clzControl.getMethod("getDefault", new Class[0]);
                Object clzSub = method.invoke(clzControl, new Object[0]);
                if (clzSub != null) {
                    Method unregMethod = IActivityManager.getMethod("unregisterProcessObserver", new Class[]{IProcessObserver.class});
                    unregMethod.invoke(clzSub, new Object[]{this.processObserver});
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }
}
