/*
 * Relays activity lifecycle events (died, display changed, paused, resumed, stopped, finished)
 * from the system to an ActivityCallback. startNew builds an observer stub of the newer interface
 * and registers it with the cast manager. startOld builds a stub of the older interface and
 * registers it by reflection on the object from ActivityManagerNative.getDefault(). The two stubs
 * sit in separate fields, so each stop method unregisters the object its start method registered.
 * Each stub method reads the callback field per event and skips forwarding when it is null.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ComponentName;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

public class ActivityMonitor<T, E> extends AbsMonitor<T, ActivityCallback> {

    private static final String TAG = "CastActivityMonitor";
    /**
     * Set only by startOld and kept so stopOld can pass the same binder to unregister; it is not
     * cleared afterwards.
     */
    private vivo.app.IVivoActivityObserver oldIVivoActivityObserver;
    /**
     * Set only by startNew; stopNew unregisters the instance held here.
     */
    private vivo.app.vivocast.IVivoActivityObserver newIVivoActivityObserver;
    private ActivityCallback callback;


    @Override
    public ActivityCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(ActivityCallback callback) {
        this.callback =callback;
    }

    public ActivityMonitor(ActivityCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void startNew() {
        // A fresh stub replaces the field on every startNew, so start and stop need to alternate:
        // after two starts, stopNew unregisters only the newest stub.
        newIVivoActivityObserver = new vivo.app.vivocast.IVivoActivityObserver.Stub() {

            // The newer interface reports a death by pid, uid and reason text, while the older one
            // passes content state, display id and owner package; each goes to the activityDied
            // overload that matches.
            @Override
            public void activityDied(int pid, int uid, String reason) {
                CastLog.d(TAG, "activityDied " + reason);
                if (callback != null) {
                    callback.activityDied(pid, uid, reason);
                }
            }

            @Override
            public void activityDisplayChanged(int aspect, int deviceContentState, ComponentName ownerActivity, int displayId, boolean isNewDisplay) {
                CastLog.d(TAG, "activityDisplayChanged " + ownerActivity);
                if (callback != null) {
                    callback.activityDisplayChanged(aspect, deviceContentState, ownerActivity, displayId, isNewDisplay);
                }
            }

            @Override
            public void activityFinished(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityFinished " + ownerActivity);
                if (callback != null) {
                    callback.activityFinished(deviceContentState, displayId, ownerActivity, state);
                }
            }

            // A pause in the newer interface carries pid and uid, unlike its other activity
            // events, which carry content state and a state value.
            @Override
            public void activityPaused(int pid, int uid, ComponentName componentName, int displayId) {
                CastLog.d(TAG, "activityPaused " + componentName);
                if (callback != null) {
                    callback.activityPaused(pid, uid, componentName, displayId);
                }
            }

            @Override
            public void activityResumed(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityResumed " + ownerActivity);
                if (callback != null) {
                    callback.activityResumed(deviceContentState, displayId, ownerActivity, state);
                }
            }

            @Override
            public void activityStopped(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityStopped " + ownerActivity);
                if (callback != null) {
                    callback.activityStopped(deviceContentState, displayId, ownerActivity, state);
                }
            }
        };

        ApiFactory.getCastManager().registerVivoActivityObserver(newIVivoActivityObserver);
    }

    @Override
    public void startOld() {
        // As in startNew, each call builds a new stub and overwrites the field.
        oldIVivoActivityObserver = new vivo.app.IVivoActivityObserver.Stub() {

            // The old death event has no pid or uid; content state, display id and owner package
            // go to a three-argument activityDied.
            @Override
            public void activityDied(int deviceContentState, int displayId, String ownerPackage) {
                CastLog.d(TAG, "activityDied " + ownerPackage);
                if (callback != null) {
                    callback.activityDied(deviceContentState, displayId, ownerPackage);
                }
            }

            @Override
            public void activityDisplayChanged(int aspect, int deviceContentState, ComponentName ownerActivity, int displayId, boolean isNewDisplay) {
                CastLog.d(TAG, "activityDisplayChanged " + ownerActivity);
                if (callback != null) {
                    callback.activityDisplayChanged(aspect, deviceContentState, ownerActivity, displayId, isNewDisplay);
                }
            }

            @Override
            public void activityFinished(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityFinished " + ownerActivity);
                if (callback != null) {
                    callback.activityFinished(deviceContentState, displayId, ownerActivity, state);
                }
            }

            // A pause in the old interface has the same four-argument shape as its resume, stop
            // and finish events.
            @Override
            public void activityPaused(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityPaused " + ownerActivity);
                if (callback != null) {
                    callback.activityPaused(deviceContentState, displayId, ownerActivity, state);
                }
            }

            @Override
            public void activityResumed(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityResumed " + ownerActivity);
                if (callback != null) {
                    callback.activityResumed(deviceContentState, displayId, ownerActivity, state);
                }
            }

            @Override
            public void activityStopped(int deviceContentState, int displayId, ComponentName ownerActivity, int state) {
                CastLog.d(TAG, "activityStopped " + ownerActivity);
                if (callback != null) {
                    callback.activityStopped(deviceContentState, displayId, ownerActivity, state);
                }
            }
        };
        try {
            // Registration errors are caught, so startOld returns normally even when the observer
            // never got registered, and oldIVivoActivityObserver is still set.
            Class<?> activityManagerClazz = Class.forName("android.app.ActivityManagerNative");
            // 获取 getDefault  的方法
            Method getDefaultMethod = activityManagerClazz.getMethod("getDefault");
            // 反射执行 ActivityManagerNative.getDefault() 获取到 IActivityManager 的实现类对象
            Object IActivityManagerObject = getDefaultMethod.invoke(null);
            // A null default manager means nothing is registered and no error is raised.
            if (IActivityManagerObject != null) {
                Method registerVivoActivityObserverMethod = IActivityManagerObject.getClass().getMethod("registerVivoActivityObserver",
                        vivo.app.IVivoActivityObserver.class);
                // 找到方法后 让其可见执行
                registerVivoActivityObserverMethod.setAccessible(true);
                // 执行 registerVivoActivityObserver() 的方法
                registerVivoActivityObserverMethod.invoke(IActivityManagerObject, oldIVivoActivityObserver);
            }

        } catch (Exception e) {
            CastLog.e(TAG, "startOld ActivityMonitor error", e);
        }
    }

    @Override
    public void stopNew() {
        // Skips unregistering when startNew has never run.
        if (newIVivoActivityObserver != null){
            ApiFactory.getCastManager().unregisterVivoActivityObserver(newIVivoActivityObserver);
        }
    }

    @Override
    public void stopOld() {
        // Skips all reflection when startOld has never built a stub.
        if (oldIVivoActivityObserver == null) {
            return;
        }
        try {
            // The class and method are looked up again on every stop rather than cached.
            Class<?> activityManagerClazz = Class.forName("android.app.ActivityManagerNative");
            // 获取 getDefault  的方法
            Method getDefaultMethod = activityManagerClazz.getMethod("getDefault");
            // 反射执行 ActivityManagerNative.getDefault() 获取到 IActivityManager 的实现类对象
            Object IActivityManagerObject = getDefaultMethod.invoke(null);
            if (IActivityManagerObject != null) {
                Method unregisterVivoActivityObserverMethod = IActivityManagerObject.getClass().getMethod("unregisterVivoActivityObserver",
                        vivo.app.IVivoActivityObserver.class);
                // 找到方法后 让其可见执行
                unregisterVivoActivityObserverMethod.setAccessible(true);
                // 执行 unregisterVivoActivityObserver() 的方法
                unregisterVivoActivityObserverMethod.invoke(IActivityManagerObject, oldIVivoActivityObserver);
            }

        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }
}
