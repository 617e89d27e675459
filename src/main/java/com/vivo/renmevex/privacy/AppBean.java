/*
 * Gson-mapped description of one app in the audio list: display name, icon string, mute flag and
 * package name, serialised under the keys in the annotations, with the package under "pkg".
 */
package com.vivo.renmevex.privacy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class AppBean {

    @SerializedName("appName")
    private String appName;

    @SerializedName("icon")
    private String icon;

    @SerializedName("mute")
    private boolean mute;

    @SerializedName("pkg")
    private String pkgName;

    public AppBean(String appName, String icon, boolean mute, String pkgName) {
        this.appName = appName;
        this.icon = icon;
        this.mute = mute;
        this.pkgName = pkgName;
    }
    @Override
    public boolean equals(@Nullable Object obj) {
        // equals and hashCode use only pkgName, so a HashSet keeps one bean per package. A null
        // pkgName makes both throw NullPointerException.
        return obj instanceof AppBean && pkgName.equals(((AppBean) obj).pkgName);
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public int hashCode() {
        return pkgName.hashCode();
    }

    public boolean isMute() {
        return mute;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Changing the package of a bean already inside a HashSet changes its hash, so contains and
     * remove no longer find it.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the full icon string, which can be long.
        return "AppBean{" + "appName='" + appName + '\'' + ", icon='" + icon + '\'' + ", mute=" + mute + ", pkgName='" + pkgName + '\'' + '}';
    }
}
