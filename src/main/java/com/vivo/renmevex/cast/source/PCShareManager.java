/*
 * Coordinates phone-to-PC sharing. It owns the activity and system-event monitors, whose callbacks
 * post numbered messages to a main-looper handler, and it tracks lock and secure-window state.
 * getInstance returns the single holder instance and starts it once. start registers the
 * easy-share controller by reflection and starts both monitors; stop reverses this and clears the
 * lock flags. A resumed activity updates launch counts in AppUsageStore and, depending on
 * DisplayInfo, may queue message 9. setSecureWindowShown builds a FrameResources payload, which
 * sendMessageToPc sends over AOA or the text channel, either at once or after a delay.
 */
package com.vivo.renmevex.cast.source;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import util.ByteAndStringUtils;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.app.IEasyShareController;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import anim.handler.TypedMessageHandler;

import app.cast.CastManager;
import app.cast.SessionHolder;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import com.google.gson.Gson;
import com.vivo.renmevex.aoa.AoaCommandSender;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.sdk.common.gson.AppInfo;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.sdk.vivocastsdk.monitor.ActivityMonitor;
import com.vivo.sdk.vivocastsdk.monitor.MonitorManager;
import com.vivo.sdk.vivocastsdk.monitor.SystemEventMonitor;

import R.TaskDispatcher;

import java.util.ArrayList;

import message.FrameResources;

import service.DeviceStateUpdater;
import service.DisplayConfigHolder;
import service.IInputMethodManagerWrapper;

import tracking.ForegroundTracker;

import usage.PackageMatcher;
import usage.AppUsageStore;

import vivo.app.IVivoActivityObserver;

public final class PCShareManager {
   /**
    * Static start flag. start returns when it is set and sets it first; stop clears it.
    * getInstance starts the manager only while the flag is false.
    */
   public static boolean initialized;
   /**
    * Together with safetyLocked and the keyguard, this flag makes setSecureWindowShown report
    * isPass as true. stop clears it.
    */
   public boolean passwordLocked;
   public boolean safetyLocked;
   /**
    * Last state given to setSecureWindowShown. A repeated equal value is ignored.
    */
   public boolean secureWindowShown;
   public boolean pendingFlag;
   /**
    * The secure-window state after the previous report. When it goes from true to false, the next
    * report is delayed by 200 ms.
    */
   public boolean wasLocked;
   public IEasyShareController easyShareController;
   public final ActivityMonitor activityMonitor = new ActivityMonitor<>(new ActivityMonitorCallback(this));
   public final IVivoActivityObserver activityObserver = new ShareActivityObserver(this);
   public final SystemEventMonitor systemEventMonitor = new SystemEventMonitor<>(new SystemEventListener(this));
   public final TypedMessageHandler handler;
   public final DisplayConfigHolder activityManagerEx;

   public PCShareManager() {
      easyShareController = new ShareController(this);
      // Main-looper handler. The shown code posts message 3 for password mode, 4 for task secure,
      // 6 for display state and 9 from the resume and exit handling.
      handler = new TypedMessageHandler(this, Looper.getMainLooper(), 6);
      DeviceStateUpdater updater = new DeviceStateUpdater();
      DisplayConfigHolder configHolder = updater.getActivityManagerEx();
      activityManagerEx = configHolder;
   }

   public static void handleLauncherResumed(PCShareManager manager, ComponentName component, int modeId) {
      manager.getClass();

      String packageName = component.getPackageName();
      ScreenCaptureManager config = EncodeConfig.config;
      DisplayInfo displayInfo = config.displayInfo;

      Handler handler = manager.handler;
      // modeId 0 reports the package to the PC as PHONE_TO_PC_UPLOAD_IS_LAUNCHER, counts the
      // launch and then checks the display state. modeId 90000 and above runs only the
      // background-screen exit check. Any other value does nothing.
      if (modeId == 0) {
         CastManager session = SessionHolder.instance;

         PhoneConfigInfo phoneConfig = new PhoneConfigInfo(packageName);
         Gson gson = new Gson();
         String json = gson.toJson(phoneConfig);
         String message = "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:" + json;
         session.getClass();
         PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(message);

         // Launch counting: every AppInfo with a matching package gets times + 1; with no match, a
         // new entry with times 1 is appended. For example, with [a:3], a resume of a gives [a:4],
         // and a resume of b gives [a:3, b:1].
         ArrayList appList = (ArrayList) AppUsageStore.instance.data;
         boolean isEmpty = appList.isEmpty();
         if (!isEmpty) {
            PackageMatcher matcher = new PackageMatcher(packageName, 0);
            boolean anyMatch = appList.stream().anyMatch(matcher);
            if (anyMatch) {
               int index = 0;

               while (true) {
                  if (index >= appList.size()) {
                     break;
                  }
                  boolean pkgEquals = TextUtils.equals(packageName, ((AppInfo)appList.get(index)).getPkg());
                  if (pkgEquals) {
                     AppInfo app = (AppInfo)appList.get(index);
                     int currentTimes = app.getTimes();
                     app.setTimes(currentTimes + 1);
                  }
                  index = index + 1;
               }
            } else {
               AppInfo newApp = new AppInfo(packageName, 1);
               appList.add(newApp);
            }
         } else {
            AppInfo newApp = new AppInfo(packageName, 1);
            appList.add(newApp);
         }

         // Without DisplayInfo, the count is kept but no display handling follows.
         if (displayInfo == null) {
            return;
         }

         boolean isBackgroundScreen = displayInfo.isDisplayBackgroundScreen();
         boolean isNoLinkPullUp = displayInfo.isNoLinkPullUp();
         // On a background screen opened without a link, QQ and WeChat return without action. Any
         // other package goes to sendExitMessage.
         if (isBackgroundScreen && isNoLinkPullUp) {
            boolean isQQ = TextUtils.equals(packageName, "com.tencent.mobileqq");
            if (isQQ) {
               EncodeConfig.config.getClass();
               return;
            }
            boolean isWeChat = TextUtils.equals(packageName, "com.tencent.mm");
            if (isWeChat) {
               EncodeConfig.config.getClass();
               return;
            }
            manager.sendExitMessage();
         } else {
            // In full-screen mode, a resume of com.bbk.launcher2 replaces any pending message 9
            // with a new one.
            boolean isFullScreen = displayInfo.isDisplayFullScreen();
            if (isFullScreen) {
               boolean isBbkLauncher = TextUtils.equals(packageName, "com.bbk.launcher2");
               if (isBbkLauncher) {
                  handler.removeMessages(9);
                  handler.obtainMessage(9).sendToTarget();
               }
            }
         }
      } else {
         if (modeId >= 90000) {
            boolean isExitApp = DisplayInfo.isExitBackgroundScreenApp(packageName);
            if (isExitApp) {
               handler.removeMessages(9);
               handler.obtainMessage(9).sendToTarget();
            }
         }
      }
   }

   public static void handleActivityDied(PCShareManager manager, String packageName) {
      manager.getClass();
      ScreenCaptureManager config = EncodeConfig.config;
      DisplayInfo displayInfo = config.displayInfo;
      // While DisplayInfo reports a background screen, any activity death goes to sendExitMessage,
      // whatever its package.
      if (displayInfo != null) {
         boolean isBackgroundScreen = displayInfo.isDisplayBackgroundScreen();
         if (isBackgroundScreen) {
            manager.sendExitMessage();
         }
      }
      if (packageName.contains("com.tencent.mobileqq") || packageName.contains("com.tencent.mm")) {
         AppUsageStore.instance.getClass();
      }
   }

   /**
    * Returns the holder's single instance and starts it on first use, or again after stop has
    * cleared initialized.
    */
   public static PCShareManager getInstance() {
      PCShareManager manager = ShareManagerHolder.sharedManager;
      boolean started = initialized;
      if (!started) {
         manager.start();
      }

      return manager;
   }

   public final void sendExitMessage() {
      ScreenCaptureManager config = EncodeConfig.config;
      config.getClass();
      boolean isReserved = TextUtils.isEmpty("");
      if (isReserved) {
         Handler handler = this.handler;
         handler.removeMessages(9);
         handler.obtainMessage(9).sendToTarget();
      }
   }

   public final void setSecureWindowShown(boolean shown) {
      CastManager session = SessionHolder.instance;
      Context context = session.getContext();
      // Does nothing when the state is unchanged or there is no context, so repeated notifications
      // give one report.
      if (secureWindowShown == shown || context == null) {
         return;
      }

      secureWindowShown = shown;
      boolean locked = false;
      String appLabel;
      if (shown) {
         String pkgName = ForegroundAppMonitor.refreshForegroundPackage();
         // A foreground name such as com.x:remote is cut at the first colon to com.x. A colon at
         // index 0 leaves the name unchanged.
         if (pkgName.contains(":")) {
            int index = pkgName.indexOf(":");
            if (index > 0) {
               pkgName = pkgName.substring(0, index);
            }
         }

         appLabel = ByteAndStringUtils.getAppLabel(context, pkgName);
      } else {
         appLabel = "";
      }

      FrameResources resources = new FrameResources(1);
      resources.appName = appLabel;

      // isPass is true when either lock flag is set or the keyguard is locked.
      if (this.safetyLocked || this.passwordLocked || AppUtils.isKeyguardLocked()) {
         locked = true;
      }
      resources.isPass = locked;
      if (locked) {
         // On the keyguard, this marks the secure window shown and returns without sending anything or
         // updating wasLocked.
         if (AppUtils.isKeyguardLocked()) {
            resources.privacyState = "lockScreen";
            this.secureWindowShown = true;
            return;
         }
         boolean isSafetyLocked = this.safetyLocked;
         // privacyState is safety whenever safetyLocked is set, and password otherwise.
         if (isSafetyLocked && this.passwordLocked) {
            resources.privacyState = "safety";
         } else {
            resources.privacyState = !isSafetyLocked ? "password" : "safety";
         }
      } else {
         resources.privacyState = "";
      }

      // Delay the update when the secure window has just closed
      if (this.wasLocked && !this.secureWindowShown) {
         this.sendMessageToPc(resources, 200L);
      } else {
         this.sendMessageToPc(resources, 0L);
      }
      // Keeps this call's secure-window state for the next call's delay decision.
      this.wasLocked = this.secureWindowShown;
   }

   /** Hands the framework the controller that tells of clipboard, drag and secure-window changes. */
   private void setEasyShareController(IEasyShareController controller) {
      try {
         IInterface service = this.activityManagerEx.service;
         // getMethod finds only public methods on the service's class. A failure is logged, and
         // start or stop carries on.
         service.getClass().getMethod("setEasyShareController", IEasyShareController.class).invoke(service, controller);
      } catch (Exception e) {
         CastLog.e("ActivityManagerEx", "setEasyShareController error", e);
      }
   }

   public final void start() {
      if (initialized) {
         return;
      }

      // The flag is set before any registration, so a second call made during start returns at
      // once.
      boolean started = true;
      initialized = started;

      DeviceStateUpdater updater = new DeviceStateUpdater();
      // Builds the input method manager wrapper only when the updater does not already hold one.
      if (updater.inputMethodManager == null) {
         String serviceName = "input_method";
         String interfaceName = "com.android.internal.view.IInputMethodManager";
         IInputMethodManagerWrapper wrapper = new IInputMethodManagerWrapper(updater.getService(serviceName, interfaceName));
         updater.inputMethodManager = wrapper;
      }

      setEasyShareController(this.easyShareController);


      MonitorManager monitor = MonitorManager.getInstance();
      ActivityMonitor activityMon = this.activityMonitor;
      monitor.startMonitor(activityMon);

      monitor = MonitorManager.getInstance();
      SystemEventMonitor systemMon = this.systemEventMonitor;
      monitor.startMonitor(systemMon);
   }

   public final void sendMessageToPc(FrameResources resources, long delayMs) {
      Gson gson = new Gson();
      String json = gson.toJson(resources);

      // With an AOA connection, a TaskDispatcher receives the FrameResources object. Otherwise the
      // JSON goes through NotifyRunnable mode 0. A delay of 0 or less runs on the caller's thread;
      // a positive delay posts to the main-looper handler.
      boolean isAoaActive = AoaCommandSender.isAoaActive();
      Handler handler = this.handler;

      if (isAoaActive) {
         TaskDispatcher dispatcher = new TaskDispatcher(resources, 2);
         if (delayMs <= 0L) {
            dispatcher.run();
         } else {
            handler.postDelayed(dispatcher, delayMs);
         }
      } else {
         NotifyRunnable notifier = new NotifyRunnable(json, 0);
         if (delayMs <= 0L) {
            notifier.run();
         } else {
            handler.postDelayed(notifier, delayMs);
         }
      }
   }

   /**
    * Clears the lock and secure-window flags, so the next setSecureWindowShown(true) is reported. Observer
    * unregistration uses a reflective public-method lookup, and its failure is logged without
    * aborting stop.
    */
   public final void stop() {
      if (!initialized) {
         return;
      }

      initialized = false;
      passwordLocked = false;
      safetyLocked = false;
      secureWindowShown = false;

      // Unsets the controller, undoing the registration made in start.
      setEasyShareController(null);

      DisplayConfigHolder configHolder = this.activityManagerEx;
      if (configHolder != null) {

         Object[] args = {this.activityObserver};

         IInterface service = configHolder.service;
         try {
            Class<?> clazz = service.getClass();
            Class<?>[] params = {IVivoActivityObserver.class};
            java.lang.reflect.Method method = clazz.getMethod("unregisterVivoActivityObserver", params);
            method.invoke(service, args);
         } catch (Exception e) {
            CastLog.e("ActivityManagerEx", "unregisterVivoActivityObserver error", e);
         }
      }

      initialized = false;

      MonitorManager monitor = MonitorManager.getInstance();
      ActivityMonitor activityMon = this.activityMonitor;
      monitor.stopMonitor(activityMon);

      monitor = MonitorManager.getInstance();
      SystemEventMonitor systemMon = this.systemEventMonitor;
      monitor.stopMonitor(systemMon);

      // Clears the foreground tracker's queued work, so no tracking step runs after stop.
      Handler trackerHandler = ForegroundTracker.instance.handler;
      trackerHandler.removeMessages(10);
      trackerHandler.removeCallbacksAndMessages(null);
   }
}
