package service;

import android.os.IInterface;
import android.view.IRotationWatcher;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * Watches display rotation through the window manager service, calling it by reflection so either
 * form of watchRotation the system has is used.
 */
public final class WindowManagerWrapper {
    private static final String TAG = "WindowManagerEx";

    public final IInterface service;

    public WindowManagerWrapper(IInterface service) {
        this.service = service;
    }

    /** Returns the current rotation, or -1 when the watcher could not be registered. */
    public int registerRotationWatcher(IRotationWatcher watcher, int displayId) {
        Class<?> clazz = service.getClass();
        try {
            Object result;
            try {
                result = clazz.getMethod("watchRotation", IRotationWatcher.class, int.class).invoke(service, watcher, displayId);
            } catch (NoSuchMethodException e) {
                if (displayId != 0) {
                    throw e;
                }
                result = clazz.getMethod("watchRotation", IRotationWatcher.class).invoke(service, watcher);
            }
            return result instanceof Integer ? (Integer) result : -1;
        } catch (Exception e) {
            CastLog.e(TAG, "registerRotationWatcher exception", e);
            return -1;
        }
    }

    public void unregisterRotationWatcher(IRotationWatcher watcher) {
        if (watcher == null) {
            return;
        }
        try {
            service.getClass().getMethod("removeRotationWatcher", IRotationWatcher.class).invoke(service, watcher);
        } catch (Exception e) {
            CastLog.e(TAG, "removeRotationWatcher exception", e);
        }
    }

    public int getRotation() {
        Class<?> clazz = service.getClass();
        try {
            try {
                return (Integer) clazz.getMethod("getDefaultDisplayRotation").invoke(service);
            } catch (NoSuchMethodException e) {
                return (Integer) clazz.getMethod("getRotation").invoke(service);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 1 when the window manager has freezeRotation(int), the form the observer's freeze and thaw use; 0 otherwise. */
    public int getVersion() {
        try {
            getFreezeMethod();
            return 1;
        } catch (NoSuchMethodException e) {
            return 0;
        }
    }

    public java.lang.reflect.Method getIsFrozenMethod() throws NoSuchMethodException {
        return service.getClass().getMethod("isRotationFrozen");
    }

    public java.lang.reflect.Method getFreezeMethod() throws NoSuchMethodException {
        return service.getClass().getMethod("freezeRotation", int.class);
    }

    public java.lang.reflect.Method getThawMethod() throws NoSuchMethodException {
        return service.getClass().getMethod("thawRotation");
    }
}
