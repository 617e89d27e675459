/*
 * Reports whether the device is interactive by calling isInteractive on a power-manager binder
 * through reflection. The method is resolved once in the constructor, so a manager lacking it
 * fails at construction with an AssertionError.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用系统 PowerManager 的接口
 */
public final class PowerManagerEx {

    private final IInterface manager;
    private final Method isScreenOnMethod;

    public PowerManagerEx(IInterface manager) {
        this.manager = manager;
        try {
            isScreenOnMethod = manager.getClass().getMethod("isInteractive");
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    public boolean isScreenOn() {
        try {
            // Exceptions thrown inside the server call arrive wrapped in InvocationTargetException
            // and surface as an AssertionError, not as false.
            return (Boolean) isScreenOnMethod.invoke(manager);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

}
