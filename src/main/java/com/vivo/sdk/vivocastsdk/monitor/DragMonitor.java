/*
 * Passes drag-and-drop, clipboard, input-method and screen-state events from the system to a
 * DragEventCallback. On the new path, a listener stub created with the monitor is registered and
 * unregistered with the cast manager. On the old path, a controller stub is built lazily and
 * installed by reflectively calling setEasyShareController on the activity manager from
 * ReflectionUtils; stopping installs null. Old-interface events are mapped onto the callback
 * methods of the new path. For example, a drag started from a PC becomes notifyDragState with
 * ACTION_DRAG_STARTED.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.app.IDragController;
import android.app.IEasyShareController;
import android.content.ClipData;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.DragEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoDragEventListener;

public class DragMonitor<T> extends AbsMonitor<T, DragEventCallback> {
    private static final String TAG = "DragMonitor";

    DragEventCallback callback;
    /**
     * Built lazily by startOld and reused on later starts until stopOld clears it.
     */
    private IEasyShareController oldStub = null;
    /**
     * Action codes for notifyDragState; the old path sends ACTION_DRAG_STARTED (1) when it reports
     * a drag started from a PC.
     */
    private static final int ACTION_DRAG_STARTED = 1;
    private static final int ACTION_DRAG_LOCATION = 2;
    private static final int ACTION_DRAG_ENDED = 4;
    private static final int ACTION_DRAG_ENTERED = 5;
    private static final int ACTION_DRAG_EXITED = 6;
    /**
     * Reflective handle kept after the first lookup, so later installs and uninstalls skip
     * getMethod.
     */
    private Method setEasyShareController;
    /**
     * One listener per monitor, created at construction, so stopNew unregisters exactly what
     * startNew registered; each method reads the callback field when its event arrives.
     */
    IVivoDragEventListener.Stub newStub = new IVivoDragEventListener.Stub() {
        @Override
        public void customAction(Bundle bundle) throws RemoteException {
            if (callback != null) {
                callback.customAction(bundle);
            }
        }

        @Override
        public void notifyClientReady(boolean ready) throws RemoteException {
            CastLog.d(TAG, "notifyClientReady:" + ready);
            if (callback != null) {
                callback.notifyClientReady(ready);
            }
        }

        @Override
        public void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException {
            CastLog.d(TAG, "notifyCursorAnchorInfo:" + info);
            if (callback != null) {
                callback.notifyCursorAnchorInfo(info);
            }
        }

        @Override
        public void notifyDragResult(int action, boolean result, String packageName) throws RemoteException {
            CastLog.d(TAG, "notifyDragResult: what=" + action + ", result=" + result + ", packageName=" + packageName);
            if (callback != null) {
                callback.notifyDragResult(action, result, packageName);
            }
        }

        @Override
        public void notifyDragStartedFromRemote(float x, float y, ClipData data) throws RemoteException {
            if (callback != null) {
                callback.notifyDragStartedFromRemote(x, y, data);
            }
        }

        @Override
        public void notifyDragState(int action, int x, int y, ClipData data) throws RemoteException {
            CastLog.d(TAG, "notifyDragState what:" + action + " x=" + x + ", y=" + y + ", data=" + data);
            if (callback != null) {
                callback.notifyDragState(action, x, y, data);
            }
        }

        @Override
        public void notifyDropStartedFromRemote(int x, int y, ClipData data) throws RemoteException {
            if (callback != null) {
                callback.notifyDropStartedFromRemote(x, y, data);
            }
        }

        @Override
        public void notifyPrimaryClip(ClipData data) throws RemoteException {
            CastLog.d(TAG, "notifyPrimaryClip: data=" + data);
            if (callback != null) {
                callback.notifyPrimaryClip(data);
            }
        }

        @Override
        public void notifyShouldHandleDrop(int x, int y, ClipData data, boolean result) {
            CastLog.d(TAG, "notifyShouldHandleDrop x:" + x + " y:" + y + " data:" + data + " lastwindow:" + null);
            if (callback != null) {
                callback.notifyShouldHandleDrop(x, y, data, result, null);
            }
        }
    };

    @Override
    public DragEventCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(DragEventCallback callback) {
        this.callback = callback;
    }

    public DragMonitor(DragEventCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void setEasyShareController(IEasyShareController controller) {
        try {
            // Fetched on every call; a null manager ends the call without installing anything.
            IInterface activityManager = ReflectionUtils.getActivityManager();
            if (activityManager == null) {
                CastLog.r(TAG, "activityManager == null");
                return;
            }
            if (setEasyShareController == null) {
                setEasyShareController = activityManager.getClass().getMethod("setEasyShareController",
                        android.app.IEasyShareController.class);
            }

            if (setEasyShareController == null) {
                CastLog.r(TAG, "setEasyShareController == null");
                return;
            }

            // controller may be null, which is how stopOld uninstalls the stub.
            setEasyShareController.invoke(activityManager, controller);
        } catch (Exception e) {
            // Reflection errors, including a missing method, are caught here, so neither startOld
            // nor stopOld throws.
            CastLog.e(TAG, "setEasyShareController error", e);
        }
    }

    @Override
    public void startNew() {
        ApiFactory.getCastManager().registerVivoDragEventListener(newStub);
    }

    @Override
    public void startOld() {
        // Reused if startOld runs again before stopOld, so the same binder is installed again.
        if (oldStub == null) {
            oldStub = new IEasyShareController.Stub() {
                @Override
                public void notifyClientReady(boolean result) throws RemoteException {
                    CastLog.d(TAG, "notifyClientReady:" + result);
                    if (callback != null) {
                        callback.notifyClientReady(result);
                    }
                }

                @Override
                public void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException {
                    CastLog.d(TAG, "notifyCursorAnchorInfo:" + info);
                    if (callback != null) {
                        callback.notifyCursorAnchorInfo(info);
                    }
                }

                @Override
                public void notifyDragResult(int action, boolean result, String packageName) throws RemoteException {
                    CastLog.d(TAG, "notifyDragResult: action=" + action + ", result=" + result + ", packageName=" + packageName);
                    if (callback != null) {
                        callback.notifyDragResult(action, result, packageName);
                    }
                }

                @Override
                public void notifyDragStartedFromPC(int x, int y, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDragStartedFromPC: x=" + x + ", y=" + y + ", data=" + data);
                    if (callback != null) {
                        callback.notifyDragState(ACTION_DRAG_STARTED, x, y, data);
                    }
                }

                @Override
                public void notifyDropStartedFromPC(int x, int y, ClipData data, String lastWindowName) throws RemoteException {
                    CastLog.d(TAG, "notifyDropStartedFromPC x:" + x + " y:" + y + " data:" + data + " lastwindow:" + lastWindowName);
                    if (callback != null) {
                        callback.notifyDropStartedFromRemote(x, y, data);
                    }
                }

                @Override
                public void notifyForceBrightnessOffStateChanged(boolean isOff) {
                    CastLog.d(TAG, "notifyForceBrightnessOffStateChanged: isOff=" + isOff);
                    if (callback != null) {
                        callback.notifyForceBrightnessOffStateChanged(isOff);
                    }
                }

                @Override
                public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent motionEvent) {
                    CastLog.d(TAG, "notifyInterceptMotionEventInForceBrightnessOffState: event=" + motionEvent);
                    if (callback != null) {
                        callback.notifyInterceptMotionEventInForceBrightnessOffState(motionEvent);
                    }
                }

                @Override
                public void notifyPrimaryClip(ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyPrimaryClip: data=" + data);
                    if (callback != null) {
                        callback.notifyPrimaryClip(data);
                    }
                }

                @Override
                public void notifyPwdMode(boolean enable) {
                    if (callback != null) {
                        callback.notifyPwdMode(enable);
                    }
                }

                @Override
                public boolean notifyShouldHandleDrop(int x, int y, ClipData data, String lastWindowName) {
                    CastLog.d(TAG, "notifyShouldHandleDrop x:" + x + " y:" + y + " data:" + data + " lastwindow:" + lastWindowName);
                    if (callback != null) {
                        return callback.notifyShouldHandleDrop(x, y, data, false, lastWindowName);
                    }
                    return false;
                }

                @Override
                public void notifyTaskSecure(boolean isSecure) {
                    CastLog.d(TAG, "notifyTaskSecure: isSecure=" + isSecure);
                    if (callback != null) {
                        callback.notifyTaskSecure(isSecure);
                    }
                }

                @Override
                public void setDragController(IDragController controller) {
                    CastLog.d(TAG, "setDragController:" + controller);
                }
            };
        }

        setEasyShareController(oldStub);
    }

    @Override
    public void stopNew() {
        ApiFactory.getCastManager().unregisterVivoDragEventListener(newStub);
    }

    @Override
    public void stopOld() {
        // Clearing the stub first makes the next startOld build a new one before installing it.
        oldStub = null;
        setEasyShareController(null);
    }
}
