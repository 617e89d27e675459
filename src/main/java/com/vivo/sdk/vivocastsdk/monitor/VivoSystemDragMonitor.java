/*
 * Relays drag-and-drop and clipboard events (drag results, remote drag or drop starts, primary
 * clip, custom actions) from a system listener to a VivoSystemDragEventCallback. Only the old path
 * does any work: startOld builds the listener stub once and registers it on the activity manager
 * through a reflectively found registerVivoSystemEventListener method. stopOld unregisters the
 * stub and drops it, so the next startOld builds a new one. startNew and stopNew are empty. The
 * reflective Method objects are looked up once and cached in fields.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ClipData;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.sdk.vivocastsdk.monitor.callback.VivoSystemDragEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoSystemEventListener;

public class VivoSystemDragMonitor<T> extends AbsMonitor<T, VivoSystemDragEventCallback> {

    private static final String TAG = "VivoSystemDragMonitor";

    @Override
    public String getTag() {
        return TAG;
    }

    VivoSystemDragEventCallback callback;

    @Override
    public void setCallback(VivoSystemDragEventCallback vivoSystemDragEventCallback) {
        callback = vivoSystemDragEventCallback;
    }

    @Override
    public VivoSystemDragEventCallback geteCallback() {
        return callback;
    }

    public VivoSystemDragMonitor(VivoSystemDragEventCallback vivoSystemDragEventCallback) {
        super(vivoSystemDragEventCallback);
    }

    /**
     * Non-null from startOld until stopOld; every event it receives is logged and forwarded to the
     * callback field if one is set.
     */
    IVivoSystemEventListener.Stub oldStub;
    /**
     * Cached on the first successful lookup and then reused on later calls without checking the
     * activity manager's class again.
     */
    private Method  registerVivoSystemEventListener;
    private Method unregisterVivoSystemEventListener;
    /**
     * Gets the activity manager through ReflectionUtils and calls its
     * registerVivoSystemEventListener by reflection. A null manager is logged and skipped. Any
     * exception, including a missing method or an error from the call, is logged and never thrown
     * to the caller.
     */
    public void registerVivoSystemEventListener(IVivoSystemEventListener listener) {
        try {
            final IInterface activityManager = ReflectionUtils.getActivityManager();
            if (activityManager == null) {
                CastLog.r(TAG, "activityManager == null");
                return;
            }
            if (registerVivoSystemEventListener == null) {
                registerVivoSystemEventListener = activityManager.getClass().getMethod("registerVivoSystemEventListener", IVivoSystemEventListener.class);
            }
            if (registerVivoSystemEventListener == null) {
                CastLog.r(TAG, "registerVivoDragEventListener == null");
                return;
            }

            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException and is logged by the catch below.
            registerVivoSystemEventListener.invoke(activityManager, listener);
        } catch (Exception e) {
            CastLog.e(TAG, "registerVivoSystemEventListener error", e);
        }
    }

    @Override
    public void startNew() {

    }

    @Override
    public void startOld() {
        // The stub is built only when none exists, so calling startOld twice without stopOld
        // registers the same object again.
        if(oldStub==null){
            oldStub = new IVivoSystemEventListener.Stub() {
                @Override
                public void customAction(Bundle data) throws RemoteException {
                    CastLog.d(TAG, "customAction: data="+data);
                    if(callback!=null){
                        callback.customAction(data);
                    }
                }

                @Override
                public void notifyDragResult(int what, boolean consumed, String dragReceiver) throws RemoteException {
                    CastLog.d(TAG, "notifyDragState what:"+what+",result="+consumed+", packageName="+dragReceiver);
                    if(callback!=null){
                        callback.notifyDragResult(what, consumed, dragReceiver);
                    }
                }

                @Override
                public void notifyDragStartedFromRemote(float touchX, float touchY, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDragStartedFromRemote: x="+touchX+",y="+touchY+",data="+data);
                    if(callback!=null){
                        callback.notifyDragStartedFromRemote(touchX, touchY, data);
                    }
                }

                @Override
                public void notifyDropStartedFromRemote(int touchX, int touchY, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDropStartedFromRemote: x="+touchX+",y="+touchY+",data="+data);
                    if(callback!=null){
                        callback.notifyDropStartedFromRemote(touchX, touchY, data);
                    }
                }

                @Override
                public void notifyPrimaryClip(ClipData primaryClip) throws RemoteException {
                    CastLog.d(TAG, "notifyPrimaryClip: data="+primaryClip);
                    if(callback!=null){
                        callback.notifyPrimaryClip(primaryClip);
                    }
                }
            };
        }
        registerVivoSystemEventListener(oldStub);
    }

    @Override
    public void stopNew() {

    }

    @Override
    public void stopOld() {
        unregisterVivoSystemEventListener(oldStub);
        // Clearing the field makes the next startOld create and register a new stub.
        oldStub = null;
    }

    /**
     * Mirrors registerVivoSystemEventListener: a null manager returns early, the Method is cached
     * on first use, and every failure is logged rather than thrown.
     */
    public void unregisterVivoSystemEventListener(IVivoSystemEventListener listener) {
        try {
            final IInterface activityManager = ReflectionUtils.getActivityManager();
            if (activityManager == null) {
                CastLog.r(TAG, "activityManager == null");
                return;
            }
            if (unregisterVivoSystemEventListener == null) {
                unregisterVivoSystemEventListener = activityManager.getClass().getMethod("unregisterVivoSystemEventListener", IVivoSystemEventListener.class);
            }
            if (unregisterVivoSystemEventListener == null) {
                CastLog.r(TAG, "unregisterVivoSystemEventListener == null");
                return;
            }
            unregisterVivoSystemEventListener.invoke(activityManager, listener);
        } catch (Exception e) {
            CastLog.e(TAG, "unregisterVivoSystemEventListener error", e);
        }
    }

}
