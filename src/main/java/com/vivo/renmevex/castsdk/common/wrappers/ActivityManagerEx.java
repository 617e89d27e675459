/*
 * Wraps a system activity-manager binder and reaches its extra methods by reflection, looking each
 * one up by name and exact parameter types on the manager's runtime class. Most lookups are cached
 * in per-instance Method fields on first use, so later calls skip the lookup;
 * unregisterVivoActivityObserver instead looks its method up on every call. Every wrapper catches
 * any Exception. A missing method or a failing call therefore becomes a log line or stack trace
 * plus the default result (false, an empty string, or nothing), and no error reaches the caller.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.app.IEasyShareController;
import android.os.IInterface;

import java.lang.reflect.Method;

import vivo.app.IVivoActivityObserver;

import x.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * 通过反射调用系统 ActivityManager 的扩展接口
 */
public final class ActivityManagerEx {
    private static final String TAG = "ActivityManagerEx";

    /**
     * The binder proxy every reflective call is made on; its runtime class decides which method
     * names can be found.
     */
    private final IInterface manager;

    public ActivityManagerEx(IInterface manager) {
        this.manager = manager;
    }

    /**
     * Cached lookup for isPasswordWindow. It stays null until the first lookup succeeds, so a
     * failing lookup is retried on every call.
     */
    private Method isPasswordWindow;

    public boolean isPasswordWindow() {
        boolean result = false;
        try {
            if (isPasswordWindow == null) {
                isPasswordWindow = manager.getClass().getMethod("isPasswordWindow", Integer.TYPE);
            }
            // The int argument is always 0. A non-Boolean return, including null, leaves result at
            // false.
            Object object = isPasswordWindow.invoke(manager, 0);
            if (object instanceof Boolean) {
                result = (Boolean) object;
            }

            CastLog.i(TAG, "isPasswordWindow secure:", result);
        } catch (Exception e) {
            CastLog.e(TAG, "isPasswordWindow error", e);
        }
        return result;
    }

    private Method isSecureWindow;

    public boolean isSecureWindow() {
        boolean result = false;
        try {
            if (isSecureWindow == null) {
                isSecureWindow = manager.getClass().getMethod("isSecureWindow", Integer.TYPE);
            }
            // Same pattern as isPasswordWindow: the argument is fixed at 0, and anything other
            // than a Boolean keeps the false default.
            Object object = isSecureWindow.invoke(manager, 0);
            if (object instanceof Boolean) {
                result = (Boolean) object;
            }
            CastLog.i(TAG, "isSecureWindow secure:", result);
        } catch (Exception e) {
            CastLog.e(TAG, "isSecureWindow error", e);
        }
        return result;
    }

    private Method removeAllTaskForCast;

    /**
     * Failures here are printed as a stack trace rather than through CastLog, and the void return
     * gives the caller no signal of success.
     */
    public void removeAllTaskForCast(int displayId, boolean destroyContentOnRemoval) {
        CastLog.i(TAG, "removeAllTaskForCast displayId:", displayId,
                "          destroyContentOnRemoval:", destroyContentOnRemoval);

        try {
            if (removeAllTaskForCast == null) {
                // getMethod must match the exact (int, boolean) primitive signature; a server
                // method declared with other parameter types is not found, and the call is skipped
                // via the catch.
                removeAllTaskForCast = manager.getClass().getMethod("removeAllTaskForCast",
                        Integer.TYPE, Boolean.TYPE);

            }
            removeAllTaskForCast.invoke(manager, displayId, destroyContentOnRemoval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches into the registerVivoActivityObserver field declared below; unregistration does not
     * share this cache.
     */
    public void registerVivoActivityObserver(IVivoActivityObserver observer) {
        try {
            if (registerVivoActivityObserver == null) {
                registerVivoActivityObserver = manager.getClass().getMethod("registerVivoActivityObserver",
                        IVivoActivityObserver.class);
            }

            registerVivoActivityObserver.invoke(manager, observer);
        } catch (Exception e) {
            CastLog.e(TAG, "registerVivoActivityObserver error", e);
        }
    }

    private Method registerVivoActivityObserver;

    public void unregisterVivoActivityObserver(IVivoActivityObserver observer) {
        try {
            // Resolved fresh on each call rather than cached, so every unregister pays the
            // reflective lookup.
            Method unregisterVivoActivityObserver = manager.getClass().getMethod("unregisterVivoActivityObserver",
                    IVivoActivityObserver.class);
            unregisterVivoActivityObserver.invoke(manager, observer);
        } catch (Exception e) {
            CastLog.e(TAG, "unregisterVivoActivityObserver error", e);
        }
    }

    private Method setEasyShareController;

    public void setEasyShareController(IEasyShareController controller) {
        try {
            if (setEasyShareController == null) {
                setEasyShareController = manager.getClass().getMethod("setEasyShareController",
                        IEasyShareController.class);
            }
            setEasyShareController.invoke(manager, controller);
        } catch (Exception e) {
            CastLog.e(TAG, "setEasyShareController error", e);
        }
    }

    private Method mirracastPackage;

    /**
     * 获取 mirracast 的包名, 失败时返回空字符串
     */
    public String mirracastPackage() {
        // The empty string is the fallback for a missing method, a throwing call or a non-String
        // return, so callers cannot tell these cases apart from a real empty name.
        String pkg = "";
        try {
            if (mirracastPackage == null) {
                mirracastPackage = manager.getClass().getMethod("mirracastPackage");
            }
            Object object = mirracastPackage.invoke(manager);
            if (object instanceof String) {
                pkg = (String) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CastLog.d(TAG, "mirracastPackage：" + pkg);
        return pkg;
    }

    private Method moveToDisplayForVirtualDisplay;

    public boolean moveToDisplayForVirtualDisplay(int displayId, boolean fromRecents, boolean orientation) {
        boolean result = false;
        try {
            if (moveToDisplayForVirtualDisplay == null) {
                moveToDisplayForVirtualDisplay = manager.getClass().getMethod("moveToDisplayForVirtualDisplay",
                        Integer.TYPE, Boolean.TYPE, Boolean.TYPE);
            }
            // Only a Boolean return is used; for example, a null return logs false together with
            // the displayId and returns false.
            Object object = moveToDisplayForVirtualDisplay.invoke(manager, displayId, fromRecents, orientation);
            if (object instanceof Boolean) {
                result = (Boolean) object;
            }
            CastLog.i(TAG, "isMoveToDisplayForVirtualDisplay：" + result, "       displayId:", displayId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
