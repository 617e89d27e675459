/*
 * Base class for monitors that connect a callback to a system service by one of two registration
 * paths. start and stop first require geteCallback to be non-null. They then ask isNew and
 * dispatch to startNew/startOld or stopNew/stopOld, which subclasses implement. Subclasses keep
 * the callback in their own field through setCallback.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;
import com.vivo.sdk.vivocastsdk.monitor.callback.BaseCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;

public abstract class AbsMonitor<T, E extends BaseCallback> {

    private static final String TAG = "AbsMonitor";
    /**
     * Generic holder written and read only through setT and getT; start and stop never touch it.
     */
    T target;

    /**
     * setCallback is overridden and runs before subclass field initializers, so it only sticks
     * because each subclass callback field is declared without an initializer that would reset it.
     */
    public AbsMonitor(E callback) {
        setCallback(callback);
    }

    public abstract String getTag();

    public abstract E geteCallback();

    public T getT() {
        return target;
    }

    /**
     * Evaluated again on every start and stop call, not cached.
     */
    public boolean isNew() {
        return CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL);
    }

    public abstract void setCallback(E callback);

    public void setT(T t) {
        target = t;
    }

    public void start() {
        // A monitor without a callback is neither started nor stopped, so calling
        // setCallback(null) after start leaves the registration in place.
        if (geteCallback() == null) {
            CastLog.r(TAG, "callback = null");
            return;
        }
        if (isNew()) {
            CastLog.r(TAG, getTag() + " start new");
            startNew();
        } else {
            CastLog.r(TAG, getTag() + " start old");
            startOld();
        }
    }

    public abstract void startNew();

    public abstract void startOld();

    public void stop() {
        if (geteCallback() == null) {
            CastLog.r(TAG, "callback = null");
            return;
        }
        if (isNew()) {
            CastLog.r(TAG, getTag() + " stop new");
            stopNew();
        } else {
            CastLog.r(TAG, getTag() + " stop old");
            stopOld();
        }
    }

    public abstract void stopNew();

    public abstract void stopOld();
}
