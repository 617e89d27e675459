package service;

import android.os.IInterface;

import java.lang.reflect.Method;

/**
 * The power manager service and its isInteractive method, which tells whether the screen is on.
 */
public final class PowerManagerWrapper {
    public final IInterface service;
    public final Method isScreenOnMethod;

    public PowerManagerWrapper(IInterface service) {
        this.service = service;
        try {
            isScreenOnMethod = service.getClass().getMethod("isInteractive");
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }
}
