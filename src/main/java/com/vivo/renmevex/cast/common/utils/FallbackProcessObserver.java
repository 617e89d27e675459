/*
 * Fallback process observer that ForegroundAppMonitor.start registers when the vendor observer
 * cannot be registered. On each foreground-activity change it looks up the pid's process name
 * through the owner's ActivityManager and records it as the static foreground package. While
 * encoding is active, it also works out the screen's privacy state and sends it to the PC. It
 * writes previousPackage, foregroundUid and foregroundPid on its owning monitor, and the static
 * foregroundPackage, which VendorProcessObserver also writes. Launcher transitions go to the sink
 * as a PHONE_TO_PC_UPLOAD_IS_LAUNCHER text message carrying PhoneConfigInfo as JSON.
 */
package com.vivo.renmevex.cast.common.utils;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.app.ActivityManager;
import android.app.IProcessObserver;
import android.text.TextUtils;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.source.PCShareManager;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

import service.DeviceStateUpdater;
import app.layout2.CastEventHub;
import message.FrameResources;

import java.util.Iterator;
import java.util.List;

/**
 * Extends the platform's no-op default, so only the callbacks overridden here do anything.
 */
class FallbackProcessObserver extends IProcessObserver.Default {
   public FallbackProcessObserver(ForegroundAppMonitor owner) {
      this.owner = owner;
   }

   @Override
   public final void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
      // Set to true when a secure window, a password window or a locked keyguard is present; it
      // becomes the isPass flag sent to the PC.
      boolean secureState = false;
      DisplayInfo displayInfo = EncodeConfig.config.displayInfo;
      // When the display shows the background screen, any foreground change first sends the PC
      // share an exit message, before the new app is examined.
      if(displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
         PCShareManager.getInstance().sendExitMessage();
      }

      ActivityManager activityManager = this.owner.getActivityManager();
      // Stays null if the manager is unavailable or no running process has this pid;
      // TextUtils.equals then treats it as not the launcher, and null is stored as the foreground
      // package.
      String packageName = null;
      if(activityManager != null) {
         List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
         if(runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();

            while(iterator.hasNext()) {
               ActivityManager.RunningAppProcessInfo info = iterator.next();
               // The first process with a matching pid wins, and its process name is used as the
               // package name, which for apps running named processes is not the bare package.
               if(info.pid == pid) {
                  packageName = info.processName;
                  break;
               }
            }
         }
      }

      if(foregroundActivities) {
         // A launcher gain is reported to the sink instead of being recorded, so previousPackage
         // keeps the last app other than the launcher.
         if(TextUtils.equals(packageName, "com.bbk.launcher2")) {
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(packageName)));
         } else {
            this.owner.previousPackage = packageName;
         }

         ForegroundAppMonitor.foregroundPackage = packageName;
         if(CastConfig.encodingActive) {
            String passwordType = "password";
            // An in-call screen is reported as private with state password and skips the window
            // queries.
            if("com.android.incallui".equals(ForegroundAppMonitor.foregroundPackage)) {
               FrameResources message = new FrameResources(1);
               message.appName = "com.android.incallui";
               message.isPass = true;
               message.privacyState = "password";
               PCShareManager.getInstance().sendMessageToPc(message, 0L);
            } else {
               if(this.owner.activityManager == null) {
                  new DeviceStateUpdater().getActivityManagerEx();
               }

               boolean secureWindow = VivoCommonApi.isSecureWindow(0, new CastEventHub(4));
               boolean passwordWindow = VivoCommonApi.isPasswordWindow(0, new CastEventHub(5));
               PCShareManager.getInstance().secureWindowShown = secureWindow || passwordWindow;
               FrameResources message = new FrameResources(1);
               message.appName = ForegroundAppMonitor.foregroundPackage;
               if(secureWindow || passwordWindow || AppUtils.isKeyguardLocked()) {
                  secureState = true;
               }

               message.isPass = secureState;
               // Priority: a locked keyguard gives lockScreen, otherwise a secure window gives
               // safety whether or not a password window also shows, and a password window alone
               // gives password; only the two non-keyguard cases reach sendMessageToPc here.
               if(secureState) {
                  if(AppUtils.isKeyguardLocked()) {
                     message.privacyState = "lockScreen";
                  } else {
                     if(secureWindow && passwordWindow) {
                        message.privacyState = "safety";
                     } else {
                        message.privacyState = secureWindow ? "safety" : passwordType;
                     }

                     PCShareManager.getInstance().sendMessageToPc(message, 0L);
                  }
               } else {
                  // A screen with no secure window, no password window and no lock is sent with
                  // isPass false and an empty privacyState.
                  message.privacyState = "";
                  PCShareManager.getInstance().sendMessageToPc(message, 0L);
               }
            }
         }
      } else if(TextUtils.equals(packageName, "com.bbk.launcher2") && !TextUtils.equals(packageName, this.owner.previousPackage)) {
         PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + new Gson().toJson(new PhoneConfigInfo(this.owner.previousPackage)));
      }

      // Identity is updated only on gains, so a background event from another process leaves the
      // last foreground uid and pid in place.
      if(uid != this.owner.foregroundUid && foregroundActivities) {
         this.owner.foregroundUid = uid;
      }

      if(pid != this.owner.foregroundPid && foregroundActivities) {
         this.owner.foregroundPid = pid;
      }

      String previousPkg = this.owner.previousPackage;
   }

   @Override
   public final void onForegroundServicesChanged(int i, int i1, int i2) {
   }

   @Override
   public final void onProcessDied(int i, int i1) {
   }

   /**
    * Monitor whose ActivityManager this observer uses and whose fields it updates; set once in the
    * constructor.
    */
   public final ForegroundAppMonitor owner;
}
