/*
 * Installs one activity-start controller so that each activity launch is passed to an
 * ActivityControlCallback, and the callback's int answer is returned to the caller. The new path
 * hands the binder stub to the cast manager from ApiFactory. The old path calls
 * ActivityManagerNative.getDefault() by reflection and invokes the set-controller method on the
 * object it returns. Stopping installs null through whichever route isNew selects.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityControlCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoCastActivityController;

public class ActivityControllerMonitor<T, E> extends AbsMonitor<T, ActivityControlCallback> {

    private static final String TAG = "ActivityConroller";
    private ActivityControlCallback callback;

    /**
     * Built once per monitor, so start and stop always pass the same binder; the callback field is
     * read on each launch, so a later setCallback takes effect without re-registering, and 0 is
     * returned when none is set.
     */
    private IVivoCastActivityController iVivoCastActivityController =
            new IVivoCastActivityController.Stub() {
                @Override
                public int activityStarting(Intent intent, Bundle options) {
                    CastLog.d(TAG, "activityStarting ");
                    if (callback != null){
                        return callback.activityStarting(intent, options);
                    }

                    return 0;
                }
            };

    @Override
    public ActivityControlCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(ActivityControlCallback callback) {
        this.callback = callback;
    }

    public ActivityControllerMonitor(ActivityControlCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void startNew() {
        ApiFactory.getCastManager().setVivoCastActivityController(iVivoCastActivityController);
    }

    @Override
    public void startOld() {
        try {
            // Any failure here, such as a missing class or method or an invocation error, is
            // caught below, so startOld never throws and the controller is simply not installed.
            Class<?> activityManagerClazz = Class.forName("android.app.ActivityManagerNative");
            // 获取 getDefault  的方法
            Method getDefaultMethod = activityManagerClazz.getMethod("getDefault");
            // 反射执行 ActivityManagerNative.getDefault() 获取到 IActivityManager 的实现类对象
            Object IActivityManagerObject = getDefaultMethod.invoke(null);
            // When getDefault returns null, nothing is installed and no error is reported.
            if (IActivityManagerObject != null) {
                // getMethod finds only public methods, inherited ones included, and matches the
                // parameter type exactly.
                Method setVivoCastActivityControllerMethod = IActivityManagerObject.getClass().getMethod("setVivoCastActivityController",
                        IVivoCastActivityController.class);
                // 找到方法后 让其可见执行
                setVivoCastActivityControllerMethod.setAccessible(true);
                // 执行 setVivoCastActivityController() 的方法
                setVivoCastActivityControllerMethod.invoke(IActivityManagerObject, iVivoCastActivityController);
            }

        } catch (Exception e) {
            CastLog.e(TAG, "startOld ActivityMonitor error", e);
        }
    }

    @Override
    public void stopNew() {
        if (iVivoCastActivityController != null) {
            // Clears the controller by passing null rather than the stub.
            ApiFactory.getCastManager().setVivoCastActivityController(null);
        }
    }

    @Override
    public void stopOld() {
        try {
            Class<?> activityManagerClazz = Class.forName("android.app.ActivityManagerNative");
            // 获取 getDefault  的方法
            Method getDefaultMethod = activityManagerClazz.getMethod("getDefault");
            // 反射执行 ActivityManagerNative.getDefault() 获取到 IActivityManager 的实现类对象
            Object IActivityManagerObject = getDefaultMethod.invoke(null);
            if (IActivityManagerObject != null) {
                Method setVivoCastActivityControllerMethod = IActivityManagerObject.getClass().getMethod("setVivoCastActivityController",
                        IVivoCastActivityController.class);
                // 找到方法后 让其可见执行
                setVivoCastActivityControllerMethod.setAccessible(true);
                // 执行 setVivoCastActivityController() 的方法
                setVivoCastActivityControllerMethod.invoke(IActivityManagerObject, (Object)null);
            }

        } catch (Exception e) {
            CastLog.e(TAG, "stopOld ActivityMonitor error", e);
        }
    }
}
