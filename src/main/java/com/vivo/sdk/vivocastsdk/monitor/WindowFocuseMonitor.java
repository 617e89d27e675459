/*
 * Reports focused-window type changes to a WindowFocuseCallback. startNew registers an
 * IVivoFocusedWindowObserver through the cast manager. startOld registers an ICarWindowObserver on
 * the window manager, which it reaches by reflection through ServiceManager "window" and
 * IWindowManager$Stub.asInterface. Both stubs use the same forwarding logic and share the tempId
 * field, which records the last type so that only changes are logged, while every event, repeated
 * or not, reaches the callback. The stop methods unregister whichever stub exists.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.os.IBinder;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.WindowFocuseCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.app.car.ICarWindowObserver;
import vivo.app.vivocast.IVivoFocusedWindowObserver;

public class WindowFocuseMonitor<T,E> extends AbsMonitor<T,WindowFocuseCallback> {
    final private static String TAG = "WindowFocuseMonitor";



    private IVivoFocusedWindowObserver newStub;
    private ICarWindowObserver oldStub;


    private WindowFocuseCallback callback;
    /**
     * Last window type seen by either stub. It starts at 0, so a first event of type 0 is not
     * logged. For example, events 3, 3 and 5 log 3 and 5, while the callback receives all three.
     */
    private int tempId;



    @Override
    public WindowFocuseCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(WindowFocuseCallback focusedWindowObserver) {
        callback = focusedWindowObserver;
    }

    public WindowFocuseMonitor(WindowFocuseCallback focusedWindowObserver) {
        super(focusedWindowObserver);
    }


    /**
     * Resolves the window binder again on every call and invokes registerCarWindowObserver on the
     * resulting proxy. Only the four checked reflection exceptions are caught and logged;
     * unchecked exceptions reach the caller.
     */
    private void registerCarWindowObserver(ICarWindowObserver stub) {
        try{


            Class ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null,"window");


            Class IWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = IWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManager = asInterface.invoke(null,iBinder);

            Method registerCarWindowObserver = iWindowManager.getClass().getMethod("registerCarWindowObserver", ICarWindowObserver.class);
            registerCarWindowObserver.setAccessible(true);

            registerCarWindowObserver.invoke(iWindowManager,stub);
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

    /**
     * Same lookup as registerCarWindowObserver, done from scratch again instead of cached, then
     * calls unregisterCarWindowObserver with the given stub.
     */
    private void unRegisterCarWindowObserver(ICarWindowObserver stub) {
        try{


            Class ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null,"window");


            Class IWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = IWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManager = asInterface.invoke(null,iBinder);

            Method unregisterCarWindowObserver = iWindowManager.getClass().getMethod("unregisterCarWindowObserver", ICarWindowObserver.class);
            unregisterCarWindowObserver.setAccessible(true);

            unregisterCarWindowObserver.invoke(iWindowManager,stub);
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
    public String getTag() {
        return TAG;
    }

    @Override
    public void startNew() {
        newStub = new IVivoFocusedWindowObserver.Stub() {
            @Override
            public void windowFocusedStateChanged(int windowType) {
                // tempId is written from binder callbacks with no synchronization; it only
                // controls logging and never whether the callback is invoked.
                if ((tempId != windowType)){
                    tempId = windowType;
                    CastLog.d(TAG, "new windowFocusedStateChanged " + windowType);
                }
                if (callback != null) {
                    callback.windowFocusedStateChanged(windowType);
                }
            }
        };
        ApiFactory.getCastManager().registerVivoFocusedWindowObserver(newStub);
        CastLog.r(TAG, "start new WindowFocuseMonitor");
    }

    @Override
    public void startOld() {
        oldStub = new ICarWindowObserver.Stub() {
            @Override
            public void windowFocusedStateChanged(int windowType) {
                if ((tempId != windowType)){
                    tempId = windowType;
                    CastLog.d(TAG, "new windowFocusedStateChanged " + windowType);
                }
                if (callback != null) {
                    callback.windowFocusedStateChanged(windowType);
                }
            }
        };
        registerCarWindowObserver(oldStub);
        CastLog.r(TAG, "start old WindowFocuseMonitor");
    }

    @Override
    public void stopNew() {
        // Skips unregistering when startNew never ran. The stub field is not cleared afterwards,
        // so calling stopNew again unregisters the same object again.
        if(newStub==null){
            return;
        }
        ApiFactory.getCastManager().unregisterVivoFocusedWindowObserver(newStub);
    }

    @Override
    public void stopOld() {
        // Skips unregistering when startOld never ran. oldStub is kept after unregistering, so
        // calling stopOld again repeats the reflective unregister.
        if(oldStub==null){
            return;
        }
        unRegisterCarWindowObserver(oldStub);
    }
}
