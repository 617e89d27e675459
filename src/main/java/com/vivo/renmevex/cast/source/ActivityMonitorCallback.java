/*
 * Receives activity lifecycle events from the cast SDK's activity monitor and passes two of them
 * to the owning PCShareManager through its static handlers. A resumed activity goes first to
 * handleLauncherResumed and then to ForegroundTracker with its display id and package name. A died
 * activity goes to handleActivityDied with its package name.
 */
package com.vivo.renmevex.cast.source;

import android.content.ComponentName;

import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityCallback;

import tracking.ForegroundTracker;

public final class ActivityMonitorCallback implements ActivityCallback {
   /**
    * The manager that owns this callback. It is set once at construction, because PCShareManager
    * builds this callback for its own activity monitor.
    */
   public final PCShareManager manager;

   public ActivityMonitorCallback(PCShareManager manager) {
      this.manager = manager;
   }

   @Override
   public final void activityDied(int displayId, int userId, String packageName) {
      // The package name is passed on unchanged. handleActivityDied matches it against the QQ and
      // WeChat package names with contains.
      PCShareManager.handleActivityDied(this.manager, packageName);
   }

   @Override
   public final void activityDisplayChanged(int displayId, int userId, ComponentName component, int modeId, boolean isStackEmpty) {
      ComponentName temp = component;
      StringBuilder sb = new StringBuilder();
      sb.append("ActivityMonitor activityDisplayChanged:");
      sb.append(temp);
      sb.append("-");
   }

   @Override
   public final void activityFinished(int displayId, int userId, ComponentName component, int modeId) {
      ComponentName temp = component;
      StringBuilder sb = new StringBuilder();
      sb.append("ActivityMonitor activityFinished:");
      String packageName = temp.getPackageName();
      sb.append(packageName);
      sb.append("-");
   }

   @Override
   public final void activityPaused(int displayId, int userId, ComponentName component, int modeId) {
      ComponentName temp = component;
      StringBuilder sb = new StringBuilder();
      sb.append("ActivityMonitor activityPaused:");
      sb.append(temp);
      sb.append("-");
   }

   @Override
   public final void activityResumed(int displayId, int userId, ComponentName component, int modeId) {
      // The manager's handling runs before the tracker update, so the PC report and the launch
      // count come first. handleLauncherResumed branches on modeId: 0 takes the upload path, 90000
      // and above takes the exit check.
      PCShareManager.handleLauncherResumed(this.manager, component, modeId);

      String packageName = component.getPackageName();
      ForegroundTracker.instance.onActivityResumed(displayId, packageName);
   }

   @Override
   public final void activityStopped(int displayId, int userId, ComponentName component, int modeId) {
      ComponentName temp = component;
      StringBuilder sb = new StringBuilder();
      sb.append("ActivityMonitor activityStopped:");
      sb.append(temp);
      sb.append("-");
   }

   @Override
   public final void onCallback(String key, Object... args) {
   }
}
