/*
 * Preferred process observer, registered through the vendor activity service, which passes the app
 * name and component with each foreground change. On a gain it records the new foreground package,
 * tells the PC over AOA or the text channel, and notifies each registered ForegroundListener. When
 * the launcher loses the foreground, it reports the previous app. It also updates the monitor's
 * uid and pid. When the monitor's listener is set, it adds time per package in MibeRaObserver's
 * cache.
 */
package com.vivo.renmevex.cast.common.utils;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.text.TextUtils;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import com.google.gson.Gson;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.cast.source.PCShareManager;
import com.vivo.renmevex.service.MibeRaObserver;

import app.layout2.CastEventHub;

import java.util.HashMap;

class VendorProcessObserver extends IVivoProcessObserver.Stub {
   public VendorProcessObserver(ForegroundAppMonitor owner) {
      this.owner = owner;
   }

   @Override
   public final void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities, String appName, String processName, ComponentName componentName) {
      if(foregroundActivities && this.owner.listener != null) {
         String packageName = componentName.getPackageName();
         String className = componentName.getClassName();
      }

      DisplayInfo displayInfo = EncodeConfig.config.displayInfo;
      if(displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
         PCShareManager.getInstance().sendExitMessage();
      }

      // ControlEventController hears about every change, gains and losses alike, before any local
      // state is updated.
      ControlEventController.onForegroundChanged(appName, foregroundActivities);
      if(foregroundActivities) {
         String foregroundPackageName = ForegroundAppMonitor.foregroundPackage;
         // appName must be non-null, or this equals call throws; the PC is told only when the
         // package actually changes.
         if(!appName.equals(foregroundPackageName)) {
            // The launcher is never stored as previousPackage, so going app, launcher, other app
            // leaves the first app as previous.
            if(!TextUtils.equals(ForegroundAppMonitor.foregroundPackage, "com.bbk.launcher2")) {
               this.owner.previousPackage = ForegroundAppMonitor.foregroundPackage;
            }
            ForegroundAppMonitor.foregroundPackage = appName;
            // AOA takes precedence when active; otherwise the package goes as a foreground_pkg:
            // text message.
            if(AoaCommandSender.isAoaActive()) {
               AoaCommandSender.getInstance().sendForegroundPkg(appName);
            } else {
               PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("foreground_pkg:".concat(appName));
            }
         }

         // Listeners are called on every gain, even when the package is unchanged; an exception in
         // one is swallowed so the rest still run.
         String currentPackage = ForegroundAppMonitor.foregroundPackage;
         for(ForegroundListener foregroundListener : this.owner.listeners) {
            try {
               foregroundListener.onForegroundPackageChanged(currentPackage);
            } catch (Exception ex) {
               // a failing listener must not stop the others
            }
         }
      } else if(TextUtils.equals(appName, "com.bbk.launcher2") && !TextUtils.equals(appName, this.owner.previousPackage)) {
         // Reports the previous app when the launcher leaves and was not itself the recorded
         // previous package.
         PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(this.owner.previousPackage)));
      }

      // Only gains update uid and pid, so a background event keeps the last foreground identity.
      if(uid != this.owner.foregroundUid && foregroundActivities) {
         this.owner.foregroundUid = uid;
      }

      if(pid != this.owner.foregroundPid && foregroundActivities) {
         this.owner.foregroundPid = pid;
      }

      String previousPkg = this.owner.previousPackage;
      // Closes the interval for the package that was in front: its elapsed seconds are added under
      // the old sessionId, then sessionId and startTime move to the new package.
      if(foregroundActivities && this.owner.listener != null) {
         String fgPkg = ForegroundAppMonitor.foregroundPackage;
         HashMap cache = MibeRaObserver.cache;
         Integer storedSeconds = (Integer)cache.get(MibeRaObserver.sessionId);
         long now = System.currentTimeMillis();
         // Integer division truncates: startTime 1000 ms and now 5600 ms give 4 s, so a stored 10
         // becomes 14 and a missing entry becomes 4.
         int elapsedSeconds = (int)((now - MibeRaObserver.startTime) / 1000L);
         String sessionId = MibeRaObserver.sessionId;
         if(storedSeconds == null) {
            cache.put(sessionId, Integer.valueOf(elapsedSeconds));
         } else {
            cache.put(sessionId, Integer.valueOf(storedSeconds.intValue() + elapsedSeconds));
         }

         MibeRaObserver.sessionId = fgPkg;
         MibeRaObserver.startTime = now;
      }

   }

   @Override
   public final void onForegroundServicesChanged(int i, int i1, int i2, String appName, String processName) {
   }

   @Override
   public final void onProcessCreated(int i, int i1, String appName, String processName) {
   }

   @Override
   public final void onProcessDied(int i, int i1, String appName, String processName) {
      CastEventHub listener = this.owner.listener;
      if(listener != null) {
         listener.getClass();
      }
   }

   /**
    * Monitor whose fields and listeners this observer uses; set once in the constructor.
    */
   public final ForegroundAppMonitor owner;
}
