/*
 * Drives a service object handed in as an IInterface entirely through reflection, looking up
 * methods by name on its runtime class. It registers and removes rotation watchers, reads,
 * freezes, thaws and toggles rotation, finds a window title at a point, injects drag events and
 * locks the screen. Lookups for freeze, thaw, the frozen query, title lookup, drag dispatch and
 * lockNow are cached in fields after the first success, while watcher and rotation lookups repeat
 * on every call. Failures are mostly caught and turned into -1, false, null or a silent return;
 * getRotation instead throws AssertionError.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.os.IInterface;
import android.view.DragEvent;
import android.view.IRotationWatcher;

import com.vivo.renmevex.castsdk.common.GlobalSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import x.b_2;

public final class WindowManagerEx {

    private static final String TAG = "WindowManagerEx";

    /**
     * Target of every reflective invoke; being final, it is never replaced after construction.
     */
    private final IInterface manager;

    /**
     * Cached Method handles, null until first use; a failed getMethod leaves them null, so the
     * next call retries the lookup.
     */
    private Method freezeRotationMethod;
    private Method thawRotationMethod;
    private Method isRotationFrozenMethod;
    private Method dispatchDragEvent;
    private Method getTouchableWindowTitleAtPoint;
    private Method lockNow;

    public WindowManagerEx(IInterface manager) {
        this.manager = manager;
    }

    /**
     * Returns the invoked method's Integer result, or -1 if it returned null or a non-Integer, or
     * if any step threw.
     */
    public int registerRotationWatcher(IRotationWatcher watcher, int displayId) {
        b_2.E(TAG, "registerRotationWatcher displayId: ", displayId);
        try {
            Class<?> clazz = manager.getClass();
            Object result;
            // For display 0 the one-argument watchRotation is tried first and the two-argument
            // form is the fallback; other displays use only the two-argument form, since the
            // one-argument form cannot name a display.
            if (displayId == 0) {
                try {
                    result = clazz.getMethod("watchRotation", IRotationWatcher.class)
                            .invoke(manager, watcher);
                } catch (NoSuchMethodException e) {
                    result = clazz.getMethod("watchRotation", IRotationWatcher.class, int.class)
                            .invoke(manager, watcher, displayId);
                }
            } else {
                result = clazz.getMethod("watchRotation", IRotationWatcher.class, int.class)
                        .invoke(manager, watcher, displayId);
            }
            if (result == null) {
                return -1;
            }
            if (!(result instanceof Integer)) {
                return -1;
            }
            b_2.B0(TAG, "registration success：", displayId);
            return (int) result;
        } catch (Exception e) {
            b_2.C(e, TAG, "registerRotationWatcher exception：");
            return -1;
        }
    }

    public void removeRotationWatcher(IRotationWatcher watcher) {
        // A null watcher returns before any reflection. Lookup or invoke errors are caught, so the
        // caller gets no sign of failure.
        if (watcher == null) {
            b_2.D(TAG, "removeRotationWatcher watcher is null.");
            return;
        }
        b_2.E(TAG, "removeRotationWatcher watcher ", watcher);
        try {
            Class<?> clazz = manager.getClass();
            clazz.getMethod("removeRotationWatcher", IRotationWatcher.class)
                    .invoke(manager, watcher);
        } catch (Exception e) {
            b_2.C(e, TAG, "removeRotationWatcher exception：");
        }
    }

    /**
     * Rotate the device between portrait and landscape.
     * The rotation is frozen at the new value; if it was not frozen before,
     * it is thawed again afterwards.
     */
    public void rotateDevice() {
        // The frozen state is captured before freezeRotation runs, so the original state decides
        // whether to thaw.
        boolean hasToThaw = !isRotationFrozen();
        // getRotation throws AssertionError when neither rotation method works, and rotateDevice
        // does not catch it.
        int currentRotation = getRotation();
        // Keeps the low bit and flips it: 0 or 2 give 1 (landscape), while 1 or 3 give 0
        // (portrait). For example, 3 gives (3 & 1) ^ 1 = 0.
        int targetRotation = (currentRotation & 1) ^ 1;
        String rot = targetRotation == 0 ? "portrait" : "landscape";
        b_2.z0(TAG, "rotation requested: " + rot);

        freezeRotation(targetRotation);
        // if the rotation was not frozen, thaw it again after freezing at the new value
        if (hasToThaw) {
            thawRotation();
        }
    }

    public boolean isRotationFrozen() {
        try {
            Method method = getIsRotationFrozenMethod();
            // On any of the three caught exceptions this returns false, which makes rotateDevice
            // thaw after freezing.
            return (boolean) method.invoke(manager);
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            b_2.J(TAG, "Could not invoke frozen method:" + e.getMessage());
            // assume not frozen
            return false;
        }
    }

    public void freezeRotation(int rotation) {
        try {
            Method method = getFreezeRotationMethod();
            // The rotation is autoboxed into the invoke arguments; failures are passed to b_2.J
            // and are not signalled to the caller.
            method.invoke(manager, rotation);
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            b_2.J(TAG, "Could not invoke freeze method:" + e.getMessage());
        }
    }

    public void thawRotation() {
        try {
            Method method = getThawRotationMethod();
            method.invoke(manager);
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            b_2.J(TAG, "Could not invoke thaw method:" + e.getMessage());
        }
    }

    /**
     * Looks up freezeRotation(int) lazily and stores it on success, so later calls skip the
     * lookup.
     */
    private Method getFreezeRotationMethod() throws NoSuchMethodException {
        if (this.freezeRotationMethod == null) {
            Class<?> managerClass = this.manager.getClass();
            this.freezeRotationMethod = managerClass.getMethod("freezeRotation", int.class);
        }
        return this.freezeRotationMethod;
    }

    /**
     * Same lazy caching, here for the no-argument thawRotation.
     */
    private Method getThawRotationMethod() throws NoSuchMethodException {
        if (this.thawRotationMethod == null) {
            Class<?> managerClass = this.manager.getClass();
            this.thawRotationMethod = managerClass.getMethod("thawRotation");
        }
        return this.thawRotationMethod;
    }

    private Method getIsRotationFrozenMethod() throws NoSuchMethodException {
        if (this.isRotationFrozenMethod == null) {
            Class<?> managerClass = this.manager.getClass();
            this.isRotationFrozenMethod = managerClass.getMethod("isRotationFrozen");
        }
        return this.isRotationFrozenMethod;
    }

    /**
     * Tries getRotation and falls back to getDefaultDisplayRotation only when the first is absent.
     * Any other failure, or a missing fallback, is rethrown as AssertionError.
     */
    public int getRotation() {
        b_2.D(TAG, "getRotation");
        try {
            Class<?> clazz = this.manager.getClass();
            try {
                Method method = this.manager.getClass().getMethod("getRotation");
                return (int) method.invoke(manager);
            } catch (NoSuchMethodException e) {
                Method method = clazz.getMethod("getDefaultDisplayRotation");
                return (int) method.invoke(manager);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the reflective result, which may itself be null, or null on any exception. The
     * method handle is cached after its first successful lookup.
     */
    public String getTouchableWindowTitleAtPoint(int x, int y) {
        String retResult;
        try {
            if (this.getTouchableWindowTitleAtPoint == null) {
                Class<?> managerClass = this.manager.getClass();
                this.getTouchableWindowTitleAtPoint = managerClass.getMethod("getTouchableWindowTitleAtPoint", new Class[]{int.class, int.class});
            }
            retResult = (String) this.getTouchableWindowTitleAtPoint.invoke(this.manager, x, y);
            b_2.D(TAG, "getTouchableWindowTitleAtPoint x:" + x + ",y:" + y + ",ret:" + retResult);
        } catch (Exception e) {
            b_2.C(e, TAG, "getTouchableWindowTitleAtPoint error");
            retResult = null;
        }
        return retResult;
    }

    /**
     * Turns the action code into a readable name for the first message in dispatchDragEvent; codes
     * outside the six DragEvent actions map to unknown.
     */
    private String actionToString(int action) {
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                return "ACTION_DRAG_STARTED";
            case DragEvent.ACTION_DRAG_LOCATION:
                return "ACTION_DRAG_LOCATION";
            case DragEvent.ACTION_DRAG_ENTERED:
                return "ACTION_DRAG_ENTERED";
            case DragEvent.ACTION_DRAG_EXITED:
                return "ACTION_DRAG_EXITED";
            case DragEvent.ACTION_DROP:
                return "ACTION_DROP";
            case DragEvent.ACTION_DRAG_ENDED:
                return "ACTION_DRAG_ENDED";
            default:
                return "unknown";
        }
    }

    public void dispatchDragEvent(int action, int x, int y, ClipDescription description, ClipData data, boolean useWindowTitle, String windowTitle) {
        b_2.D(TAG, "dispatchDragEvent action:" + actionToString(action) + ",x:" + x + ",y:" + y);
        b_2.D(TAG, "dispatchDragEvent ClipDescription:" + description);
        b_2.D(TAG, "dispatchDragEvent ClipData:" + data);
        b_2.D(TAG, "dispatchDragEvent useWindowTitle:" + useWindowTitle + ",windowTitle:" + windowTitle);
        // A drag that targets a window by title but has none is dropped: the current stack trace
        // is printed to standard error and nothing is dispatched.
        if (useWindowTitle && (windowTitle == null)) {
            new Exception().printStackTrace();
            b_2.J(TAG, "dispatchDragEvent useWindowTitle but got null window title!");
            return;
        }
        // When this setting is on, the drag goes to VivoCommonApiImpl instead of reflection; that
        // path receives windowTitle but not useWindowTitle.
        if (GlobalSettings.isUseScreenCoreSdkAndroidT()) {
            VivoCommonApiImpl.dispatchDragEvent(action, x, y, description, data, windowTitle);
            return;
        }
        try {
            if (this.dispatchDragEvent == null) {
                Class<?> managerClass = this.manager.getClass();
                // The seven parameter types must match the service method exactly. Otherwise
                // getMethod throws, and the drag is dropped after the error goes to b_2.K.
                this.dispatchDragEvent = managerClass.getMethod("dispatchDragEvent", new Class[]{int.class, int.class, int.class, ClipDescription.class, ClipData.class, boolean.class, String.class});
            }
            this.dispatchDragEvent.invoke(manager, new Object[]{action, x, y, description, data, useWindowTitle, windowTitle});
        } catch (Exception e) {
            b_2.K(TAG, "dispatchDragEvent error", e);
        }
    }

    /**
     * Looks up lockNow(Bundle) once and caches it. Errors go to b_2.C, and the caller gets no
     * result either way.
     */
    public void lockNow() {
        try {
            if (this.lockNow == null) {
                Class<?> managerClass = this.manager.getClass();
                this.lockNow = managerClass.getMethod("lockNow", new Class[]{Bundle.class});
            }
            // lockNow(Bundle) is called with a null options bundle
            this.lockNow.invoke(manager, new Object[1]);
            b_2.D(TAG, "lockNow excute");
        } catch (Exception e) {
            b_2.C(e, TAG, "lockNow error");
        }
    }
}
