/*
 * Brings system events (display and power state, password mode, secure task or window, snapshots,
 * transitions, wake timeout, custom actions) from platform binder callbacks into one
 * SystemEventCallback. startNew registers a single stub with the cast manager. startOld first
 * registers a stub through SecureUtil and, only if that call reports failure, falls back to
 * watching an always-on Secure setting plus a secure-window callback. stopNew and stopOld undo the
 * registrations that their fields show were made. Every stub reads the callback field when an
 * event arrives, so setCallback changes where events go without registering again.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.IRemoteCallback;
import android.provider.Settings;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.SecureUtil;

import java.lang.reflect.Method;

import vivo.app.IVivoSecureWindowCallback;
import vivo.app.vivocast.IVivoSystemEventCallback;

public class SystemEventMonitor<T> extends AbsMonitor<T, SystemEventCallback> {
    final private static String TAG = "SystemEventMonitor";

    private static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    /**
     * Kept so that stopNew can unregister the same stub object that startNew registered.
     */
    IVivoSystemEventCallback.Stub  newStub;
    /**
     * Created on every startOld, whether or not its registration succeeds, so stopOld always
     * unregisters it once startOld has run.
     */
    vivo.app.IVivoSystemEventCallback.Stub oldStubForPad;
    /**
     * Set only on the fallback path of startOld; stays null when the first registration succeeds.
     */
    ContentObserver oldSettingsObserver;
    IRemoteCallback.Stub old11Stub;
    /**
     * Fallback secure-window stub; when it is non-null, stopOld clears the platform callback.
     */
    IVivoSecureWindowCallback.Stub oldStub;
    /**
     * Target of every stub and of the settings observer; null means events are dropped silently.
     */
    SystemEventCallback callback;

    @Override
    public SystemEventCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(SystemEventCallback systemEventCallback) {
        callback =  systemEventCallback;
    }

    public SystemEventMonitor(SystemEventCallback callback) {
        super(callback);
    }

    /**
     * Looks up a named system binder through ServiceManager.getService by reflection, then turns
     * it into an interface with the AIDL clz$Stub.asInterface. Any failure, such as a missing
     * class or method or an invocation error, is logged and gives null. For example,
     * getActivityManager passes "activity" and "android.app.IActivityManager", so this loads
     * android.app.IActivityManager$Stub.
     */
    private IInterface getService(String name, String clz) {
        IBinder b = null;
        IInterface ib = null;
        try {
            Class cMgr = Class.forName("android.os.ServiceManager");
            b = (IBinder) cMgr.getDeclaredMethod("getService", String.class).invoke(null, name);
            // "$Stub" is the binary name of the nested Stub class that AIDL generates inside the
            // interface.
            Class cAsInterface = Class.forName(clz + "$Stub");
            Method method = cAsInterface.getMethod("asInterface", IBinder.class);
            ib = (IInterface) method.invoke(null, b);
        } catch (Exception e) {
            CastLog.d(TAG, "getServiceMethod err:" + e.getMessage());
        }
        return ib;
    }

    public IInterface getActivityManager() {
        return getService("activity", "android.app.IActivityManager");
    }

    @Override
    public String getTag() {
        return TAG;
    }


    /**
     * Each override logs the event (notifyPwdMode does not) and forwards it unchanged when a
     * callback is set. Calling this again replaces newStub, so stopNew only unregisters the latest
     * stub.
     */
    @Override
    public void startNew()  {
        newStub = new IVivoSystemEventCallback.Stub() {

            @Override
            public void customAction(Bundle data) throws RemoteException {
                CastLog.r(TAG, "customAction");
                if(callback!=null){
                    callback.customAction(data);
                }
            }

            @Override
            public void notifyDisplayStateChanged(boolean isDisplayOn) throws RemoteException {
                CastLog.r(TAG, "notifyDisplayStateChanged:"+isDisplayOn);
                if(callback!=null){
                    callback.notifyDisplayStateChanged(isDisplayOn);
                }
            }

            @Override
            public void notifyPowerModeChanged(boolean isPowerOn) throws RemoteException {
                CastLog.r(TAG, "notifyPowerModeChanged:"+isPowerOn);
                if(callback!=null){
                    callback.notifyPowerModeChanged(isPowerOn);
                }
            }

            @Override
            public void notifyPwdMode(boolean isInPwdMode) throws RemoteException {
                if(callback!=null){
                    callback.notifyPwdMode(isInPwdMode);
                }
            }

            @Override
            public void notifySnapshots() throws RemoteException {
                CastLog.r(TAG, "notifySnapshots");
                if(callback!=null){
                    callback.notifySnapshots();
                }
            }

            @Override
            public void notifyTaskSecure(boolean isTaskSecure) throws RemoteException {
                CastLog.r(TAG, "notifyTaskSecure:"+isTaskSecure);
                if(callback!=null){
                    callback.notifyTaskSecure(isTaskSecure);
                }
            }

            @Override
            public void onTransitionEvent(int transit, int vivoTransit, int flags, int taskId, int currentUserId, Bundle extras) throws RemoteException {
                CastLog.r(TAG, "onTransitionEvent");
                if(callback!=null){
                    callback.onTransitionEvent(transit, vivoTransit, flags, taskId, currentUserId, extras);
                }
            }

            @Override
            public void onWakeTimeout(long timeout) throws RemoteException {
                CastLog.r(TAG, "onWakeTimeout");
                if(callback!=null){
                    callback.onWakeTimeout(timeout);
                }
            }
        };
        ApiFactory.getCastManager().registerVivoSystemEventCallback(newStub);
        CastLog.r(TAG, "start new registerVivoSystemEventCallback");
    }

    @Override
    public void startOld() {
        oldStubForPad = new vivo.app.IVivoSystemEventCallback.Stub() {
            @Override
            public void customAction(Bundle data) throws RemoteException {
                CastLog.r(TAG, "customAction");
                if(callback!=null){
                    callback.customAction(data);
                }
            }

            @Override
            public void notifyDisplayStateChanged(boolean isDisplayOn) throws RemoteException {
                CastLog.r(TAG, "notifyDisplayStateChanged:"+isDisplayOn);
                if(callback!=null){
                    callback.notifyDisplayStateChanged(isDisplayOn);
                }
            }

            @Override
            public void notifyPowerModeChanged(boolean isPowerOn) throws RemoteException {
                CastLog.r(TAG, "notifyPowerModeChanged:"+isPowerOn);
                if(callback!=null){
                    callback.notifyPowerModeChanged(isPowerOn);
                }
            }

            @Override
            public void notifyPwdMode(boolean isInPwdMode) throws RemoteException {
                if(callback!=null){
                    callback.notifyPwdMode(isInPwdMode);
                }
            }

            @Override
            public void notifyTaskSecure(boolean isTaskSecure) throws RemoteException {
                CastLog.r(TAG, "notifyTaskSecure:"+isTaskSecure);
                if(callback!=null){
                    callback.notifyTaskSecure(isTaskSecure);
                }
            }
        };

        // On success the method returns here, so oldSettingsObserver and oldStub stay null and
        // stopOld skips them.
        boolean registerVivoSystemEventCallbackSuccess = SecureUtil.registerVivoSystemEventCallback(oldStubForPad).isMethodCallSuccess();
        if(registerVivoSystemEventCallbackSuccess){
            return;
        }
        
        // Fallback: watch the always-on setting and use the secure window callback
        oldSettingsObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                CastLog.d(TAG, "ContentObserver: onchange");
                ContentResolver resolver = ContextUtil.getApplication().getContentResolver();
                // The value defaults to 0 when the setting is absent. Only 1 maps to power mode
                // on; for example 0 or 2 both report false.
                int value = Settings.Secure.getInt(resolver, KEY_SCREEN_ALWAYS_ON, 0);
                if(callback!=null){
                    // Exceptions from the callback are caught and printed, so they do not escape
                    // onChange.
                    try{
                        callback.notifyPowerModeChanged(value == 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };


        // The observer was built with new Handler(), which binds to the calling thread's Looper,
        // so on this path startOld must run on a thread that has one, and onChange is delivered
        // there. Passing false means only this exact setting URI triggers it, not its descendants.
        ContextUtil.getApplication().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(KEY_SCREEN_ALWAYS_ON), false, oldSettingsObserver);
        // notifySecureWindow is reported as notifyTaskSecure, so clients see the same event
        // whichever registration path is active.
        oldStub = new IVivoSecureWindowCallback.Stub() {
            @Override
            public void notifyPwdMode(boolean isInPwdMode) throws RemoteException {
                if(callback!=null){
                    callback.notifyPwdMode(isInPwdMode);
                }
            }

            @Override
            public void notifySecureWindow(boolean isSecureWindow) throws RemoteException {
                CastLog.r(TAG, "notifySecureWindow old:"+isSecureWindow);
                if(callback!=null){
                    callback.notifyTaskSecure(isSecureWindow);
                }
            }
        };
        // This is a setter rather than an add, which is why stopOld removes the callback by
        // passing null.
        SecureUtil.setSecureWindowCallback(oldStub);
        CastLog.r(TAG, "start old registerVivoSystemEventCallback");
    }

    @Override
    public void stopNew() {
        // Guards against stopNew being called before startNew ever created a stub.
        if(newStub != null){
            ApiFactory.getCastManager().unregisterVivoSystemEventCallback(newStub);
        }
    }

    @Override
    public void stopOld() {
        if(oldStubForPad !=null){
            SecureUtil.unregisterVivoSystemEventCallback(oldStubForPad);
        }
        if(oldSettingsObserver != null){
            ContextUtil.getApplication().getContentResolver().unregisterContentObserver(oldSettingsObserver);
        }
        if(oldStub!=null){
            // Passes null rather than the stub, which clears whatever secure-window callback is
            // installed.
            SecureUtil.setSecureWindowCallback(null);
        }
        if(old11Stub!=null){
            SecureUtil.setSystemEventCallback(null);
        }
    }
}
