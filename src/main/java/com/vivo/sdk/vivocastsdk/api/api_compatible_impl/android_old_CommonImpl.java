/*
 * Implements the common cast API for older system builds by reaching hidden framework objects
 * through reflection. It uses the input method manager for text editing, the activity manager for
 * task removal and configuration, the window manager for focused-window tracking and observers,
 * and UsbManager for accessory setup. Most public methods first pass their name and listeners to
 * CheckUtil.checkVersion and return a neutral value (0, false or nothing) unless it returns 0.
 * isFeatureSupport, isPasswordWindow, isSecureWindow, setFakePowerMode and setFreezingScreen skip
 * that check. Two Method objects are cached in instance fields after their first successful
 * lookup, and the rest are resolved on every call.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoCommonImpl;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;
import com.vivo.sdk.vivocastsdk.utils.SecureUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vivo.app.car.ICarWindowObserver;
import vivo.app.vivocast.IVivoFocusedWindowObserver;

/**
 * 兼容老版本
 */
public class android_old_CommonImpl extends VivoCommonImpl {
    private static final String TAG = "android_old_CommonImpl";
    /**
     * Secure settings key read by isFakePowerMode, where only a stored value of 1 counts as on.
     */
    public static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    private final Method getServiceMethod = null;
    /**
     * Filled on the first successful lookup in removeAllTask and reused afterwards, bound to the
     * class of the activity manager object seen at that time.
     */
    private Method removeAllTaskForCast;
    /**
     * Cached the same way by deleteSurroundingText, bound to the input manager class seen on the
     * first successful call.
     */
    private Method deleteSurroundingText;
    private IInterface activityManager;
    private static Map<String, String> AoaMap = new ConcurrentHashMap<>();

    /**
     * Answers straight from ReflectionUtils, with no version check and no listeners.
     */
    public static boolean isFeatureSupport(String feature) { //兼容老版本的判断
        return ReflectionUtils.isFeatureSupport(feature);
    }

    @Override
    public void commitInputText(String course, int newCursorPosition, ApiListener... listeners) {
        // Any nonzero result from the check ends the call before the input manager is touched. The
        // listeners are used only by the check.
        int checkVersion = CheckUtil.checkVersion(-1, 29, "commitInputText", listeners);
        CastLog.d(TAG, "check_result:commitInputText");
        if (checkVersion != 0) {
            return;
        }
        CastLog.d(TAG, "setCommitText:" + course + "     newCursorPosition:" + newCursorPosition);
        try {
            IInterface im = ReflectionUtils.getInputManager();
            if (im == null) {
                CastLog.r(TAG, "setCommitText IInputMethodManager == null");
                return;
            }
            // Resolved on every call, unlike deleteSurroundingText, which caches its Method.
            Method core_method = im.getClass().getMethod("setCommitText", String.class, int.class);
            core_method.invoke(im, course, newCursorPosition);
        } catch (Exception e) {
            CastLog.e(TAG, "setCommitText error", e);
        }
    }

    @Override
    public void deleteSurroundingText(int beforeLength, int afterLength, ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 29, "deleteSurroundingText", listeners);
        CastLog.d(TAG, "check_result:deleteSurroundingText");
        if (checkVersion != 0) {
            return;
        }
        CastLog.d(TAG, "deleteSurroundingText beforeLength:" + beforeLength + "    afterLength:" + afterLength);
        try {
            IInterface im = ReflectionUtils.getInputManager();
            if (im == null) {
                CastLog.r(TAG, "deleteSurroundingText IInputMethodManager == null");
                return;
            }
            // getMethod throws when the method is absent, so a failed lookup goes to the catch and
            // the field stays null, letting the next call retry the lookup.
            if (deleteSurroundingText == null) {
                deleteSurroundingText = im.getClass().getMethod("deleteSurroundingText", int.class, int.class);
            }
            if (deleteSurroundingText == null) {
                CastLog.r(TAG, "deleteSurroundingText == null");
                return;
            }
            deleteSurroundingText.invoke(im, beforeLength, afterLength);
        } catch (Exception e) {
            CastLog.e(TAG, "deleteSurroundingText error", e);
        }

    }

    @Override
    public int getCurrentFocusedWindow(ApiListener... listeners) {
        // Returns 0 when the check refuses, -1 when a checked reflection exception is caught, and
        // otherwise the task id from getFocusedWindowForVCar.
        int checkVersion = CheckUtil.checkVersion(-1, 28, "getCurrentFocusedWindow", listeners);
        CastLog.d(TAG, "check_result:getCurrentFocusedWindow");
        if (checkVersion != 0) {
            return 0;
        }
        try {
            // Fetches the window service binder from ServiceManager and turns it into an
            // IWindowManager proxy through the Stub's asInterface. The observer and update methods
            // below use the same chain.
            Class<?> ServiceManager = Class
                    .forName("android.os.ServiceManager");
            //获取getService函数对应的Mothod
            Method getService = ServiceManager
                    .getDeclaredMethod("getService", String.class);
            Object o = getService.invoke(null, "window");
            //获取WindowManager.Stub的class对象
            Class<?> c1 = Class.forName("android.view.IWindowManager$Stub");
            //获得asInterface方法
            Method asInterface = c1.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            // The explicit array is the varargs array itself, holding the binder as the single
            // argument. updateFocusedWindowForCast passes the binder directly, which has the same
            // effect.
            Object o1 = asInterface.invoke(null, new Object[]{o});
            //获得getFocusedWindowForVCar

            Method method = o1.getClass().getMethod(
                    "getFocusedWindowForVCar");
            method.setAccessible(true);
            int taskId = (Integer) method.invoke(o1);
            return taskId;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        }
        return -1;

    }

    @Override
    public int getFrameworkApiVersion(ApiListener... listeners) {
        // Returns 0 both when the check refuses and when the value cannot be read, so callers
        // cannot tell the two apart.
        int checkVersion = CheckUtil.checkVersion(-1, 28, "getFrameworkApiVersion", listeners);
        CastLog.d(TAG, "check_result:getFrameworkApiVersion");
        if (checkVersion != 0) {
            return 0;
        }
        try {
            Class cls = Class.forName("android.app.ActivityManagerNative");
            Method method = cls.getMethod("getDefault");
            Object result = method.invoke(null);
            if (result != null) {
                method = result.getClass().getMethod("versionForCarnetworking");
                result = method.invoke(result);
                // A null default, or a result that is not an Integer, falls through to 0.
                if (result instanceof Integer) {
                    return (int) result;
                }
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
        return 0;
    }

    @Override
    public boolean isFakePowerMode(ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 29, "isFakePowerMode", listeners);
        CastLog.d(TAG, "check_result:isFakePowerMode");
        if (checkVersion != 0) {
            return false;
        }
        // Needs the application from ContextUtil. A missing setting reads as 0, so it counts as
        // off, and a stored 2 also returns false because only 1 passes.
        ContentResolver contentResolver = ContextUtil.getApplication().getContentResolver();
        if (Settings.Secure.getInt(contentResolver, KEY_SCREEN_ALWAYS_ON, 0) != 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isPasswordWindow(int taskId, ApiListener... listeners) {
        // No version check runs here, and the listeners are unused. The boolean is taken from the
        // result object that SecureUtil returns.
        return SecureUtil.isPasswordWindow(taskId).isMethodResultBoolean();
    }

    @Override
    public boolean isSecureWindow(int taskId, ApiListener... listeners) {
        // Same pattern as isPasswordWindow, asking SecureUtil about the secure flag of the task
        // instead.
        return SecureUtil.isSecureWindow(taskId).isMethodResultBoolean();
    }

    @Override
    public boolean isSysSupportScreenShare(ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 29, "isSysSupportScreenShare", listeners);
        CastLog.d(TAG, "check_result:isSysSupportScreenShare");
        if (checkVersion != 0) {
            return false;
        }
        CastLog.d(TAG, "isSysSupportScreenShare==========");
        //1：支持
        //0:不支持
        String result = ReflectionUtils.getString("persist.vivo.support.pcshare");
        // The property must equal the string "1". A null result, "0" or any other value gives
        // false.
        return "1".equals(result);
    }

    @Override
    public void monitorEnabled4CarNetworking(boolean enable, ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 28, "monitorEnabled4CarNetworking", listeners);
        CastLog.d(TAG, "check_result:monitorEnabled4CarNetworking");
        if (checkVersion != 0) {
            return;
        }
        try {
            // Only the three checked reflection exceptions below are caught.
            UsbManager usbManager = (UsbManager) ContextUtil.getApplication().getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                CastLog.d(TAG, "can't get usbManager");
            }
            Class<?>[] pTypes = new Class[1];
            pTypes[0] = boolean.class;
            // The one-boolean method is looked up on UsbManager.class itself, not on the runtime
            // class of the manager instance.
            Method contextMethod = UsbManager.class.getDeclaredMethod("monitorEnabled4CarNetworking", pTypes);
            contextMethod.setAccessible(true);
            contextMethod.invoke(usbManager, enable);
            // Logged only after invoke returns without throwing.
            CastLog.d(TAG, "AOA init finish");
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            CastLog.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            CastLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void registerVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        // Returns without registering when the check refuses, and nothing tells the caller whether
        // registration succeeded.
        int checkVersion = CheckUtil.checkVersion(-1, 28, "registerVivoFocusedWindowObserver", listeners);
        CastLog.d(TAG, "check_result:registerVivoFocusedWindowObserver");
        if (checkVersion != 0) {
            return;
        }
        try {
            Class<?> ServiceManager = Class
                    .forName("android.os.ServiceManager");
            //获取getService函数对应的Mothod
            Method getService = ServiceManager
                    .getDeclaredMethod("getService", String.class);
            Object o = getService.invoke(null, "window");
            //获取WindowManager.Stub的class对象
            Class<?> c1 = Class.forName("android.view.IWindowManager$Stub");
            //获得asInterface方法
            Method asInterface = c1.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object o1 = asInterface.invoke(null, new Object[]{o});

            // The declared parameter type is ICarWindowObserver, so invoke accepts the observer
            // only if it is an instance of that type.
            Method method = o1.getClass().getMethod(
                    "registerCarWindowObserver", ICarWindowObserver.class);
            method.setAccessible(true);
            method.invoke(o1, observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public void removeAllTask(int displayId, boolean isRemoveWindow, ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 29, "removeAllTask", listeners);
        CastLog.d(TAG, "check_result:removeAllTask");
        if (checkVersion != 0) {
            return;
        }
        // isRemoveWindow is logged under the name destroyContentOnRemoval and passed as the
        // boolean parameter of removeAllTaskForCast.
        CastLog.d(TAG, "removeAllTaskForCast displayId:" + displayId + "          destroyContentOnRemoval:" + isRemoveWindow);

        try {
            IInterface am = ReflectionUtils.getActivityManager();
            if (am == null) {
                CastLog.r(TAG, "removeAllTask activityManager == null");
                return;
            }
            // The Method is resolved once and then reused on later calls, as with
            // deleteSurroundingText.
            if (removeAllTaskForCast == null) {
                removeAllTaskForCast = am.getClass().getMethod("removeAllTaskForCast", int.class, boolean.class);
            }
            if (removeAllTaskForCast == null) {
                CastLog.r(TAG, "removeAllTaskForCast == null");
                return;
            }
            removeAllTaskForCast.invoke(am, displayId, isRemoveWindow);
        } catch (Exception e) {
            // Exceptions here only print a stack trace and are not sent to CastLog.
            e.printStackTrace();
        }
    }

    @Override
    public void setAppConfigs(List<String> list, ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 28, "setAppConfigs", listeners);
        CastLog.d(TAG, "check_result:setAppConfigs");
        if (checkVersion != 0) {
            return;
        }
        try {
            Class cls = Class.forName("android.app.ActivityManagerNative");
            Method method = cls.getMethod("getDefault");
            Object result = method.invoke(null);
            // A null list skips the call with no log. Otherwise the list is handed to
            // setCarNetworkingConfigs as is.
            if (result != null && list != null) {
                method = result.getClass().getMethod("setCarNetworkingConfigs", List.class);
                method.invoke(result, list);
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }

    @Override
    public void setComposingText(String course, int newCursorPosition, ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 29, "setComposingText", listeners);
        CastLog.d(TAG, "check_result:setComposingText");
        if (checkVersion != 0) {
            return;
        }
        // Mirrors commitInputText, calling setComposingText on a freshly resolved Method. Only the
        // text is logged here, not the cursor position.
        CastLog.d(TAG, "setComposingText:" + course);
        try {
            IInterface im = ReflectionUtils.getInputManager();
            if (im == null) {
                CastLog.r(TAG, "setComposingText IInputMethodManager == null");
                return;
            }
            Method core_method = im.getClass().getMethod("setComposingText", String.class, int.class);
            core_method.invoke(im, course, newCursorPosition);
        } catch (Exception e) {
            CastLog.e(TAG, "setComposingText error", e);
        }
    }

    @Override
    public void setFakePowerMode(boolean mIsInner, String forceLandDescription, ApiListener... listeners) {
        // Skips the version check. The success flag from SecureUtil is not returned or passed to
        // the listeners, so the caller gets no result.
        SecureUtil.setFakePowerMode(mIsInner, forceLandDescription).isMethodCallSuccess();
    }

    @Override
    public void setFreezingScreen(boolean open, int connectionIndex, int angle, ApiListener... listeners) {
        // Runs with no version check. The values open, connectionIndex and angle go in that order
        // to setFreezingScreen(boolean, int, int), and nothing happens if getDefault yields null.
        try {
            Class cls = Class.forName("android.app.ActivityManagerNative");
            Method method = cls.getMethod("getDefault");
            Object result = method.invoke(null);
            if (result != null) {
                method = result.getClass().getMethod("setFreezingScreen", boolean.class, int.class, int.class);
                method.invoke(result, open, connectionIndex, angle);
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }

    @Override
    public void unregisterVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        // Follows registerVivoFocusedWindowObserver step for step and ends in
        // unregisterCarWindowObserver, with the same ICarWindowObserver parameter type rule.
        int checkVersion = CheckUtil.checkVersion(-1, 28, "unregisterVivoFocusedWindowObserver", listeners);
        CastLog.d(TAG, "check_result:unregisterVivoFocusedWindowObserver");
        if (checkVersion != 0) {
            return;
        }
        try {
            Class<?> ServiceManager = Class
                    .forName("android.os.ServiceManager");

            //获取getService函数对应的Mothod
            Method getService = ServiceManager
                    .getDeclaredMethod("getService", String.class);
            Object o = getService.invoke(null, "window");

            //获取WindowManager.Stub的class对象
            Class<?> c1 = Class.forName("android.view.IWindowManager$Stub");
            //获得asInterface方法
            Method asInterface = c1.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object o1 = asInterface.invoke(null, new Object[]{o});

            Method method = o1.getClass().getMethod(
                    "unregisterCarWindowObserver", ICarWindowObserver.class);
            method.setAccessible(true);
            method.invoke(o1, observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        }
    }

    @Override
    public void updateAccessory4CarNetworking(ApiListener... listeners) {
        int checkVersion = CheckUtil.checkVersion(-1, 28, "updateAccessory4CarNetworking", listeners);
        CastLog.d(TAG, "check_result:updateAccessory4CarNetworking");
        if (checkVersion != 0) {
            return;
        }
        try {
            UsbManager usbManager = (UsbManager) ContextUtil.getApplication().getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                CastLog.d(TAG, "can't get usbManager");
            }
            // Takes no arguments. The finish message is logged only after the invoke returns.
            Method contextMethod = UsbManager.class.getDeclaredMethod("updateAccessory4CarNetworking");
            contextMethod.setAccessible(true);
            contextMethod.invoke(usbManager);
            CastLog.d(TAG, "updateAccessory4CarNetworking finish");
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e) {
            CastLog.e(TAG, "", e);
        } catch (InvocationTargetException e) {
            CastLog.e(TAG, "", e);
        }
    }

    @Override
    public boolean updateFocusedWindowForCast(int taskId, ApiListener... listeners) {
        // Returns true once updateFocusedWindowForVCar returns without throwing, and any value it
        // returns is not used. Returns false when the check refuses or when a checked reflection
        // exception is caught.
        int checkVersion = CheckUtil.checkVersion(-1, 28, "updateFocusedWindowForCast", listeners);
        CastLog.d(TAG, "check_result:updateFocusedWindowForCast");
        if (checkVersion != 0) {
            return false;
        }
        try {
            Class<?> ServiceManager = Class
                    .forName("android.os.ServiceManager");
            //获取getService函数对应的Mothod
            Method getService = ServiceManager
                    .getDeclaredMethod("getService", String.class);
            Object o = getService.invoke(null, "window");

            //获取WindowManager.Stub的class对象
            Class<?> c1 = Class.forName("android.view.IWindowManager$Stub");
            //获得asInterface方法
            Method asInterface = c1.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            // The binder is passed directly here, where the other window manager methods wrap it
            // in an explicit Object array. Both forms deliver the same single argument.
            Object o1 = asInterface.invoke(null, o);
            //获得updateFocusedWindowForVCar

            Method method = o1.getClass().getMethod("updateFocusedWindowForVCar", int.class);
            method.setAccessible(true);
            method.invoke(o1, taskId);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.r(TAG, e.toString());
        }
        return false;
    }
}
