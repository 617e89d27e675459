/*
 * Gson-mapped entry for one app task: name, icon, package name and a foreground flag, with the
 * package serialised under the key "package". Identity is the package name alone, compared through
 * Objects.equals and Objects.hashCode, so two tasks with null packages are equal and a null
 * package does not throw.
 */
package com.vivo.renmevex.privacy;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AppTask {

    @SerializedName("icon")
    private String icon;

    @SerializedName("name")
    private String name;

    @SerializedName("package")
    private String pkgName;

    /** true: 前台; false: 后台 */
    @SerializedName("foreground")
    private boolean foreground;

    /**
     * Leaves the strings null and foreground false until the setters fill them.
     */
    public AppTask() {
    }

    public AppTask(String name, String icon, String pkgName, boolean foreground) {
        this.name = name;
        this.icon = icon;
        this.pkgName = pkgName;
        this.foreground = foreground;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppTask)) {
            return false;
        }
        AppTask appTask = (AppTask) o;
        return Objects.equals(pkgName, appTask.pkgName);
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pkgName);
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changing the package of a task held in a hash-based collection changes its hash, so lookups
     * will miss it.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        // Leaves out the icon, unlike AppBean's toString.
        return "AppTask{" + "name='" + name + '\'' + ", pkgName='" + pkgName + '\'' + ", foreground=" + foreground + '}';
    }


}
