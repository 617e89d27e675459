/*
 * Receives freeform-window events from VivoFreeformManager and forwards only additions and
 * removals to ControlEventController, as true and false. Every other callback does nothing.
 * ForegroundAppMonitor registers it in start and unregisters it in stop.
 */
package com.vivo.renmevex.cast.common.utils;

import android.content.ComponentName;
import android.os.Bundle;

import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;

import java.util.List;

import vivo.app.vivofreeform.IVivoFreeformCallback;
import vivo.app.vivofreeform.VivoFreeformTaskInfo;

public final class FreeformCallback extends IVivoFreeformCallback.Stub {
   public final void getMaxVivoFreeformNum(int i) {
   }

   public final void notifyVivoFreeFormMinimizeStatus(Bundle bundle) {
   }

   public final void onMovableIconShowOrHideDescriptions(boolean b) {
   }

   /**
    * Both arguments are ignored; each addition reports true.
    */
   public final void onVivoFreeformAdded(boolean b, int i) {
      ControlEventController.onFreeFormStateChange(true);
   }

   public final void onVivoFreeformFocusChanged(int i) {
   }

   public final void onVivoFreeformMinimized(ComponentName componentName, int i, int i1) {
   }

   public final void onVivoFreeformPersistenceMapChanged(List list) {
   }

   /**
    * Each removal reports false, whatever the arguments.
    */
   public final void onVivoFreeformRemoved(boolean b, int i) {
      ControlEventController.onFreeFormStateChange(false);
   }

   public final void onVivoFreeformStateChanged(int i, VivoFreeformTaskInfo vivoFreeformTaskInfo) {
   }

   public final void onVivoFreeformUnMinimized(int i) {
   }
}
