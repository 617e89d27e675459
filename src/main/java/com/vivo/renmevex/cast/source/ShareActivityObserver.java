/*
 * Receives activity lifecycle callbacks as an IVivoActivityObserver binder stub and forwards two
 * of them. A dead activity's package goes to PCShareManager.handleActivityDied. A resumed activity
 * goes to the manager and then to ForegroundTracker. The remaining callbacks only build a message
 * string and pass nothing on.
 */
package com.vivo.renmevex.cast.source;

import android.content.ComponentName;

import tracking.ForegroundTracker;

import vivo.app.IVivoActivityObserver;

class ShareActivityObserver extends IVivoActivityObserver.Stub {
  /**
   * The manager is handed to PCShareManager's static handlers on each forwarded event.
   */
  public final PCShareManager manager;

  public ShareActivityObserver(PCShareManager manager) {
    this.manager = manager;
  }

  @Override
  public final void activityDied(int userId, int pid, String packageName) {
    // Only the package name reaches the manager; userId and pid are dropped.
    PCShareManager.handleActivityDied(manager, packageName);
  }

  @Override
  public final void activityDisplayChanged(int userId, int pid, ComponentName componentName,
      int displayId, boolean b) {
    new StringBuilder()
        .append("activityDisplayChanged:")
        .append(componentName)
        .append("-");
  }

  @Override
  public final void activityFinished(int userId, int pid, ComponentName componentName, int displayId) {
    // Unlike the other message builders, this one dereferences componentName, so a null component
    // throws here instead of appending null.
    new StringBuilder()
        .append("activityFinished:")
        .append(componentName.getPackageName())
        .append("-");
  }

  @Override
  public final void activityPaused(int userId, int pid, ComponentName componentName, int displayId) {
    new StringBuilder()
        .append("activityPaused:")
        .append(componentName)
        .append("-");
  }

  @Override
  public final void activityResumed(int userId, int pid, ComponentName componentName, int displayId) {
    // The manager handles the launcher check first, then the foreground tracker is notified.
    // componentName must be non-null.
    PCShareManager.handleLauncherResumed(manager, componentName, displayId);
    ForegroundTracker.instance.onActivityResumed(displayId, componentName.getPackageName());
  }

  @Override
  public final void activityStopped(int userId, int pid, ComponentName componentName, int displayId) {
    new StringBuilder()
        .append("ActivityMonitor activityStopped:")
        .append(componentName)
        .append("-");
  }
}
