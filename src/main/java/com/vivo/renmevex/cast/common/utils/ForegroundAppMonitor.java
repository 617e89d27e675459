/*
 * Tracks the foreground app and registers the system observers that report foreground changes.
 * start must run first: it stores the context, seeds the static foregroundPackage and registers a
 * freeform-window callback. It then uses reflection to try the vendor process observer on
 * ActivityManager's service, falling back to the platform process observer through
 * ActivityManagerNative. stop undoes whichever registration start made, using
 * vivoObserverRegistered to choose. The observers update the volatile fields from binder
 * callbacks, and the vendor observer notifies listeners added with addListener.
 */
package com.vivo.renmevex.cast.common.utils;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.ActivityManager;
import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.Context;

import app.cast.SessionHolder;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import app.layout2.CastEventHub;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.vivofreeform.VivoFreeformManager;

public final class ForegroundAppMonitor {
   /**
    * Shared by both observers and refreshForegroundPackage; can be null when the fallback observer
    * could not match a pid.
    */
   public static volatile String foregroundPackage;
   public Context context;
   public ActivityManager activityManager;
   public CastEventHub listener;
   /**
    * Last foreground app other than the launcher, sent when the launcher is left.
    */
   public volatile String previousPackage = "";
   public volatile int foregroundUid = 0;
   public volatile int foregroundPid = 0;
   /**
    * Records which observer start registered, so stop removes the same one.
    */
   public boolean vivoObserverRegistered = false;
   /**
    * Makes repeated start calls, and stop before start, do nothing.
    */
   public boolean started = false;
   /**
    * Copy-on-write so the vendor observer can iterate on a binder thread while listeners are
    * added.
    */
   public final CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
   public final IProcessObserver processObserver = new FallbackProcessObserver(this);
   public final IVivoProcessObserver vivoProcessObserver = new VendorProcessObserver(this);
   public final FreeformCallback freeformCallback = new FreeformCallback();

   /**
    * Asks PcMirroringUtil for the current foreground package through the session's context and
    * overwrites the shared static value with the answer.
    */
   public static String refreshForegroundPackage() {
      foregroundPackage = PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext());
      return foregroundPackage;
   }

   public void addListener(ForegroundListener foregroundListener) {
      // Duplicates are detected with equals, so adding the same listener twice leaves one entry.
      if(!this.listeners.contains(foregroundListener)) {
         this.listeners.add(foregroundListener);
      }
   }

   /**
    * Fetched lazily; context must already be set by start, or this throws NullPointerException.
    */
   public ActivityManager getActivityManager() {
      if(this.activityManager == null) {
         this.activityManager = (ActivityManager)this.context.getSystemService("activity");
      }

      return this.activityManager;
   }

   public void start(Context context) {
      if(!this.started) {
         this.started = true;
         this.context = context;
         foregroundPackage = PcMirroringUtil.getForegroundPackageName(context);
         VivoFreeformManager.getInstance().registerVivoFreeformCallback(this.freeformCallback);
         ActivityManager manager = this.getActivityManager();

         try {
            // getService is static on ActivityManager, so the Class passed as the target is
            // ignored and the call returns the system activity service.
            Object service = manager.getClass().getMethod("getService", null).invoke(manager.getClass(), null);
            if(service != null) {
               // The method is looked up on the service object's own class; if it is absent,
               // NoSuchMethodException leaves the flag false and the fallback below runs.
               service.getClass().getDeclaredMethod("registerVivoProcessObserver", IVivoProcessObserver.class, int.class)
                     .invoke(service, this.vivoProcessObserver, 5);
               this.vivoObserverRegistered = true;
            }
         } catch (NoSuchMethodException e) {
            CastCommonUtils.logErrorJoined("AppSwitchUtils", "NoSuchMethodException:", e.getMessage());
            this.vivoObserverRegistered = false;
         } catch (IllegalAccessException e) {
            CastCommonUtils.logErrorJoined("AppSwitchUtils", "IllegalAccessException:", e.getMessage());
            this.vivoObserverRegistered = false;
         } catch (InvocationTargetException e) {
            CastCommonUtils.logErrorJoined("AppSwitchUtils", "InvocationTargetException:", e.getMessage());
            this.vivoObserverRegistered = false;
         }

         if(!this.vivoObserverRegistered) {
            // fall back to the generic process observer
            this.activityManager = null;

            try {
               // ActivityManagerNative.getDefault supplies the IActivityManager on which the
               // generic observer is registered; any failure is logged and leaves no process
               // observer registered.
               Class nativeClass = Class.forName("android.app.ActivityManagerNative");
               Class<?> managerInterface = Class.forName("android.app.IActivityManager");
               Object defaultManager = nativeClass.getMethod("getDefault", null).invoke(nativeClass, null);
               if(defaultManager != null) {
                  managerInterface.getMethod("registerProcessObserver", IProcessObserver.class).invoke(defaultManager, this.processObserver);
               }
            } catch (Exception e) {
               CastLog.e("AppSwitchUtils", "bind failed", e);
            }
         }
      }
   }

   /**
    * Acts only after start: it clears started, removes the freeform callback and then the observer
    * that vivoObserverRegistered selects.
    */
   public void stop() {
      if(this.started) {
         this.started = false;
         VivoFreeformManager.getInstance().unRegisterVivoFreeformCallback(this.freeformCallback);
         if(this.vivoObserverRegistered) {
            ActivityManager manager = this.getActivityManager();

            try {
               Object service = manager.getClass().getMethod("getService", null).invoke(manager.getClass(), null);
               if(service != null) {
                  service.getClass().getDeclaredMethod("unregisterVivoProcessObserver", IVivoProcessObserver.class)
                        .invoke(service, this.vivoProcessObserver);
               }
            } catch (NoSuchMethodException e) {
               CastCommonUtils.logErrorJoined("AppSwitchUtils", "NoSuchMethodException:", e.getMessage());
            } catch (IllegalAccessException e) {
               CastCommonUtils.logErrorJoined("AppSwitchUtils", "IllegalAccessException:", e.getMessage());
            } catch (InvocationTargetException e) {
               CastCommonUtils.logErrorJoined("AppSwitchUtils", "InvocationTargetException:", e.getMessage());
            }

            // Returning here means the fallback unregister below runs only when the fallback
            // observer was the one chosen.
            return;
         }

         // Mirrors the fallback registration in start; failures are only printed.
         try {
            Class nativeClass = Class.forName("android.app.ActivityManagerNative");
            Class<?> managerInterface = Class.forName("android.app.IActivityManager");
            Object defaultManager = nativeClass.getMethod("getDefault", null).invoke(nativeClass, null);
            if(defaultManager != null) {
               managerInterface.getMethod("unregisterProcessObserver", IProcessObserver.class).invoke(defaultManager, this.processObserver);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
