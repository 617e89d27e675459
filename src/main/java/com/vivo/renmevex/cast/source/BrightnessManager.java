/*
 * Forces the screen brightness for a while during casting, then puts back the saved level and
 * mode. registerListeners must run first: it watches the screen_brightness setting, hands this
 * object to RaiseWakeController and listens for face-found and user-present broadcasts. Every
 * other method returns early until registered is true. startBrightnessTimeout marks the brightness
 * as forced and posts message 1 seven seconds later. restoreBrightness cancels messages 1 and 2
 * and writes savedBrightness back, or wakes the screen by reflection. unregisterListeners undoes
 * the registration, restores the level and mode, leaves fake power mode and resets the state
 * fields.
 */
package com.vivo.renmevex.cast.source;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import anim.handler.TypedMessageHandler;

import app.capture.SystemEventReceiver;
import app.cast.CastManager;
import app.cast.SessionHolder;
import app.mibera.support.SettingsObserver;

import com.google.gson.Gson;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;

import wake.RaiseWakeController;

import app.compat.DeviceHelper;

import service.DeviceStateUpdater;

import usage.AppUsageStore;

import java.lang.reflect.Method;

public final class BrightnessManager {
   public static volatile Method fallbackWakeUpMethod;
   /**
    * Cached reflective handle to PowerManager.wakeUp(long, String). It is looked up on the first
    * forced wake and then shared by every instance.
    */
   public static volatile Method wakeUpMethod;

   /**
    * Tells restoreBrightness to set screen_brightness_mode back to 1 (automatic). In
    * unregisterListeners it chooses between writing 1 and writing 0. Cleared by
    * unregisterListeners.
    */
   public boolean autoBrightnessMode;
   /**
    * True from startBrightnessTimeout until a restore or unregister. While it is set, a second
    * timeout cannot be scheduled.
    */
   public boolean brightnessForced;
   public final Context context;
   public SystemEventReceiver faceWakeReceiver;
   public final SettingsObserver brightnessObserver;
   public final TypedMessageHandler handler;
   public boolean registered;
   public boolean unusedFlag = false;
   /**
    * Cleared by startBrightnessTimeout. restoreBrightness writes savedBrightness back only when
    * this flag and brightnessForced are both true, and then clears it.
    */
   public boolean brightnessRestorePending;
   public final PowerManager powerManager;
   public int savedBrightness;
   /**
    * When true, restoreBrightness takes the wake-up path and startBrightnessTimeout does nothing.
    */
   public boolean forceWakeUp;
   public int unusedLevel;

   public BrightnessManager() {
      Looper mainLooper = Looper.getMainLooper();
      // Main-looper handler that carries messages 1 and 2, which restoreBrightness and
      // unregisterListeners cancel.
      this.handler = new TypedMessageHandler(this, mainLooper, 4);
      this.brightnessObserver = new SettingsObserver(this, this.handler, 1);
      CastManager session = SessionHolder.instance;
      this.context = session.getContext();
      this.powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);

      new DeviceStateUpdater().prepareServices();
      new DeviceStateUpdater().prepareExtraServices();
   }

   public static void sendPhoneLockState(boolean locked) {
      PhoneConfigInfo info = new PhoneConfigInfo();
      info.setLock(locked);
      Gson gson = new Gson();
      String json = gson.toJson(info);
      String message = "PHONE_TO_PC_IS_LOOK:" + json;
      PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(message);
   }

   public final void registerListeners() {
      // Repeat calls do nothing, so the observer and the receiver are registered only once.
      if (this.registered) {
         return;
      }

      Context ctx = this.context;
      ContentResolver resolver = ctx.getContentResolver();
      Uri brightnessUri = Settings.System.getUriFor("screen_brightness");
      resolver.registerContentObserver(brightnessUri, false, this.brightnessObserver);

      RaiseWakeController.instance.brightnessManager = this;

      IntentFilter filter = new IntentFilter();
      filter.addAction("com.vivo.facewake.face_found");
      filter.addAction(Intent.ACTION_USER_PRESENT);
      SystemEventReceiver receiver = new SystemEventReceiver(this, 1);
      this.faceWakeReceiver = receiver;
      // RECEIVER_NOT_EXPORTED stops other apps from delivering these broadcasts to the receiver.
      ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

      this.registered = true;
   }

   public final void restoreBrightness() {
      if (!this.registered) {
         return;
      }

      Context ctx;
      // Wake path: wakes the screen with the current uptime, then writes savedBrightness back. It
      // skips cancelling handler messages and skips the mode restore.
      if (this.forceWakeUp) {
         this.brightnessForced = false;
         long now = SystemClock.uptimeMillis();

         try {
            if (wakeUpMethod == null) {
               Class<?> pmClass = this.powerManager.getClass();
               Class<?>[] params = {long.class, String.class};
               // getDeclaredMethod reaches the hidden two-argument wakeUp. A lookup or invoke
               // failure is logged, and the brightness is still written back.
               wakeUpMethod = pmClass.getDeclaredMethod("wakeUp", params);
            }
            wakeUpMethod.invoke(this.powerManager, now, "easyshare");
         } catch (Exception e) {
            CastLog.e("ForceBrightnessManager", "wakeUp error", e);
         }

         ctx = this.context;
         CastCommonUtils.setBrightness(ctx, this.savedBrightness);
         return;
      }

      // Pending timeout messages are dropped before the flag checks, so a restore cancels the
      // scheduled step even when nothing was forced yet.
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);

      if (!this.brightnessForced) {
         return;
      }

      this.brightnessForced = false;
      if (!this.brightnessRestorePending) {
         return;
      }

      ctx = this.context;
      CastCommonUtils.setBrightness(ctx, this.savedBrightness);
      this.brightnessRestorePending = false;

      if (this.autoBrightnessMode) {
         AppUsageStore.instance.getClass();
         DeviceHelper.updateSystemInt(ctx, 1, "screen_brightness_mode");
      }
   }

   public final void unregisterListeners() {
      if (!this.registered) {
         return;
      }

      // Drops every pending handler message first, so no delayed brightness step runs after
      // teardown.
      this.handler.removeCallbacksAndMessages(null);
      Context ctx = this.context;
      ContentResolver resolver = ctx.getContentResolver();
      resolver.unregisterContentObserver(this.brightnessObserver);

      RaiseWakeController controller = RaiseWakeController.instance;
      controller.brightnessManager = null;
      controller.release();
      controller.context.getContentResolver().unregisterContentObserver(controller.contentObserver);

      // The mode is written only if the dim step ran and captured it: 1 for automatic, 0 for
      // manual.
      if (this.brightnessForced && this.brightnessRestorePending) {
         if (this.autoBrightnessMode) {
            AppUsageStore.instance.getClass();
            DeviceHelper.updateSystemInt(ctx, 1, "screen_brightness_mode");
         } else {
            AppUsageStore.instance.getClass();
            DeviceHelper.updateSystemInt(ctx, 0, "screen_brightness_mode");
         }
      }

      CastCommonUtils.setBrightness(ctx, this.savedBrightness);

      VivoCommonApi.isFakePowerMode();
      // Fake power mode is switched off only when it is currently on, and the call passes this
      // app's package name.
      if (VivoCommonApi.isFakePowerMode()) {
         VivoCommonApi.setFakePowerMode(false, ctx.getPackageName());
         VivoCommonApi.isFakePowerMode();
      }

      // Reset so that a later registerListeners starts with nothing forced or saved.
      this.savedBrightness = 0;
      this.forceWakeUp = false;
      this.brightnessForced = false;
      this.autoBrightnessMode = false;
      this.brightnessRestorePending = false;

      if (this.faceWakeReceiver != null) {
         ctx.unregisterReceiver(this.faceWakeReceiver);
      }

      this.registered = false;
   }

   /**
    * synchronized, so two callers cannot both pass the flag check and schedule two timeouts.
    */
   public final synchronized void startBrightnessTimeout() {
      if (!this.registered) {
         return;
      }

      if (this.brightnessForced || this.forceWakeUp) {
         return;
      }

      this.brightnessForced = true;
      this.brightnessRestorePending = false;
      // Message 1 fires 7000 ms later on the main looper. A restoreBrightness or
      // unregisterListeners call before then cancels it.
      this.handler.sendEmptyMessageDelayed(1, 7000L);
   }
}
