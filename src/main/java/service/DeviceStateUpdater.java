package service;

import android.content.ClipboardManager;
import android.os.IBinder;
import android.os.IInterface;

import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.Size;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches the hidden system services (window, input, power, display, activity, input method)
 * through ServiceManager, each behind a small wrapper that calls it by reflection.
 */
public final class DeviceStateUpdater {
    private static final String TAG = "DeviceStateUpdater";

    public WindowManagerWrapper windowManager;
    public InputManagerWrapper inputManager;
    public PowerManagerWrapper powerManager;
    public IInputMethodManagerWrapper inputMethodManager;
    public ClipboardManager clipboardManager;

    /** The binder interface of the service registered as name, through interfaceName$Stub. */
    public IInterface getService(String name, String interfaceName) {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, name);
            Method asInterface = Class.forName(interfaceName + "$Stub").getMethod("asInterface", IBinder.class);
            return (IInterface) asInterface.invoke(null, binder);
        } catch (Exception e) {
            CastLog.e(TAG, "getService " + name + " error", e);
            return null;
        }
    }

    public WindowManagerWrapper getWindowManager() {
        if (windowManager == null) {
            IInterface service = getService("window", "android.view.IWindowManager");
            windowManager = service == null ? null : new WindowManagerWrapper(service);
        }
        return windowManager;
    }

    public DisplayConfigHolder getActivityManagerEx() {
        return new DisplayConfigHolder(getService("activity", "android.app.IActivityManager"));
    }

    public void prepareServices() {
        if (powerManager == null) {
            powerManager = new PowerManagerWrapper(getService("power", "android.os.IPowerManager"));
        }
        if (inputManager == null) {
            inputManager = new InputManagerWrapper(getService("input", "android.hardware.input.IInputManager"));
        }
    }

    public void prepareExtraServices() {
        getWindowManager();
        if (inputMethodManager == null) {
            inputMethodManager = new IInputMethodManagerWrapper(getService("input_method", "com.android.internal.view.IInputMethodManager"));
        }
    }

    public DeviceStateUpdater getDisplayProvider() {
        return this;
    }

    public DeviceStateUpdater getDeviceState() {
        return this;
    }

    /** Logical size and rotation of the default display, from the display manager service. */
    public DisplayInfo getDisplayInfo() {
        IInterface displayManager = getService("display", "android.hardware.display.IDisplayManager");
        try {
            Object info = displayManager.getClass().getMethod("getDisplayInfo", int.class).invoke(displayManager, 0);
            Class<?> infoClass = info.getClass();
            int width = readInt(infoClass, info, "logicalWidth");
            int height = readInt(infoClass, info, "logicalHeight");
            int rotation = readInt(infoClass, info, "rotation");
            return new DisplayInfo(new Size(width, height), rotation);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int readInt(Class<?> clazz, Object object, String name) throws ReflectiveOperationException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(object);
    }
}
