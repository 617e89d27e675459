/*
 * Gson model pairing a package name with a count, serialized under "pkg" and "times", with plain
 * accessors and a logging toString.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("pkg")
    private String pkg;
    @SerializedName("times")
    private int times;

    public AppInfo(String pkg2, int times2) {
        this.pkg = pkg2;
        this.times = times2;
    }

    public String getPkg() {
        return this.pkg;
    }

    public int getTimes() {
        return this.times;
    }

    public void setPkg(String pkg2) {
        this.pkg = pkg2;
    }

    public void setTimes(int times2) {
        this.times = times2;
    }

    public String toString() {
        // times is printed in quotes even though it is an int, for example AppInfo{pkg='a',
        // times='3'}.
        return "AppInfo{pkg='" + this.pkg + "', times='" + this.times + "'}";
    }
}
