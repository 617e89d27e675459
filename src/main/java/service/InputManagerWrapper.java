package service;

import android.os.IInterface;
import android.view.InputEvent;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

/**
 * Injects input events through the input manager service. Mode 0 is INJECT_INPUT_EVENT_MODE_ASYNC.
 */
public final class InputManagerWrapper {
    public final IInterface service;
    public final Method injectInputEventMethod;

    public InputManagerWrapper(IInterface service) {
        this.service = service;
        try {
            injectInputEventMethod = service.getClass().getMethod("injectInputEvent", InputEvent.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    public boolean injectInputEvent(InputEvent event, int mode) {
        try {
            return (Boolean) injectInputEventMethod.invoke(service, event, mode);
        } catch (Exception e) {
            CastLog.e("InputManagerWrapper", "injectInputEvent error", e);
            return false;
        }
    }
}
