/*
 * Turns system events from the cast SDK's system-event monitor into messages on PCShareManager's
 * main-looper handler, so their handling runs on the main thread. Display-state, password-mode and
 * task-secure events each first remove any pending message with the same number (6, 3 or 4), so
 * only the latest state stays queued.
 */
package com.vivo.renmevex.cast.source;

import android.os.Bundle;
import android.os.Handler;

import app.cast.CastManager;
import app.cast.SessionHolder;

import com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback;

public final class SystemEventListener extends SystemEventCallback {
   public final PCShareManager manager;

   public SystemEventListener(PCShareManager manager) {
      this.manager = manager;
   }

   @Override
   public final void customAction(Bundle bundle) {
   }

   @Override
   public final void notifyDisplayStateChanged(boolean screenOn) {
      PCShareManager pcManager = this.manager;
      pcManager.getClass();

      CastManager session = SessionHolder.instance;
      session.getClass();

      Handler handler = pcManager.handler;
      handler.removeMessages(6);
      // Message 6 carries the inverse of screenOn: true means the display turned off.
      Boolean msgObj = (!screenOn);
      handler.obtainMessage(6, msgObj).sendToTarget();
   }

   @Override
   public final void notifyPowerModeChanged(boolean enabled) {
   }

   @Override
   public final void notifyPwdMode(boolean passwordOn) {
      Handler handler = this.manager.handler;
      handler.removeMessages(3);
      // The password state travels in arg1 (1 for on, 0 for off) rather than in obj.
      handler.obtainMessage(3, passwordOn ? 1 : 0, 0, 0).sendToTarget();
   }

   @Override
   public final void notifyScreenWakelock(boolean locked) {
   }

   @Override
   public final void notifySnapshots() {
   }

   @Override
   public final void notifyTaskSecure(boolean secure) {
      Handler handler = this.manager.handler;
      handler.removeMessages(4);
      // The secure flag is boxed into obj for message 4.
      handler.obtainMessage(4, secure).sendToTarget();
   }

   @Override
   public final void onTransitionEvent(int exitingCount, int enteringCount, int exitingMask, int enteringMask, int taskId, Bundle bundle) {
   }

   @Override
   public final void onWakeTimeout(long timeout) {
   }
}
