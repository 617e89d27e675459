/*
 * Snapshot of the phone's foreground context: package name, whether it is the launcher, lock state
 * and a gesture-navigation flag. With no SerializedName annotations, Gson would use the Java field
 * names as keys.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import android.text.TextUtils;

public class PhoneConfigInfo {
    private boolean isLauncher;
    private boolean isLock;
    private String packageName;
    /**
     * A public field with no accessors. It appears in toString, while isLock does not.
     */
    public boolean navigationGestureOn;

    public PhoneConfigInfo() {
    }

    public PhoneConfigInfo(String pkg) {
        this.packageName = pkg;
        // Launcher detection compares against one fixed package name, and a null pkg gives false.
        this.isLauncher = TextUtils.equals(pkg, "com.bbk.launcher2");
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isLauncher() {
        return this.isLauncher;
    }

    public boolean isLock() {
        return this.isLock;
    }

    public void setLauncher(boolean launcher) {
        this.isLauncher = launcher;
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    public void setPackageName(String packageName2) {
        this.packageName = packageName2;
    }

    public String toString() {
        return "PhoneConfigInfo{navigationGestureOn=" + this.navigationGestureOn + ", isLauncher=" + this.isLauncher + ", packageName=" + this.packageName + '}';
    }
}
