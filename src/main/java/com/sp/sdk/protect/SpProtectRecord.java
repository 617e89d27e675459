/*
 * Holds memory, speed-up and pem protect levels, a timeout, pull-up settings, a target class and
 * action, and extras for one package, process and uid. Identity for equals and hashCode uses only
 * that triple. Records that differ in levels, timeout or extras therefore compare equal and
 * collapse into one entry in hash-based sets and maps. writeToParcel emits a marker, the strings
 * and ints in a fixed order, and then the Bundle, which a reader must mirror.
 */
package com.sp.sdk.protect;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SpProtectRecord implements Parcelable {
    public static final Parcelable.Creator<SpProtectRecord> CREATOR = new ParcelCreator(6);
    public String action;
    public String className;
    public Bundle extras;
    public int memoryProtectLevel;
    public int pemProtectLevel;
    public String pkgName;
    public String procName;
    public int pullUp;
    public int pullUpLevel;
    public int speedUpProtectLevel;
    public long timestamp;
    public int timeout;
    public int uid;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof SpProtectRecord)) {
            SpProtectRecord other = (SpProtectRecord) obj;
            // Objects.equals lets two null pkgName or procName values match each other.
            if (this.uid == other.uid && Objects.equals(this.pkgName, other.pkgName)) {
                return Objects.equals(this.procName, other.procName);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // This hashes exactly the fields equals compares, so equal records get equal hashes.
        // Changing either method requires changing the other.
        return Objects.hash(this.pkgName, this.procName, Integer.valueOf(this.uid));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("pkgName: ");
        sb.append(this.pkgName);
        sb.append(", procName: ");
        sb.append(this.procName);
        sb.append(", uid: ");
        sb.append(this.uid);
        sb.append(", memoryProtectLevel: ");
        sb.append(this.memoryProtectLevel);
        sb.append(", speedUpProtectLevel: ");
        sb.append(this.speedUpProtectLevel);
        sb.append(", pemProtectLevel: ");
        sb.append(this.pemProtectLevel);
        sb.append(", timeout: ");
        sb.append(this.timeout);
        sb.append(", pullUp: ");
        // Any nonzero pullUp prints as true, for example 2 prints "true".
        sb.append(this.pullUp != 0);
        sb.append(", pullUp level: ");
        sb.append(this.pullUpLevel);
        sb.append(", class: ");
        sb.append(this.className);
        sb.append(", action: ");
        sb.append(this.action);
        sb.append(", extra: ");
        Bundle bundle = this.extras;
        // A null extras prints as empty text rather than "null".
        sb.append(bundle != null ? bundle.toString() : "");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Leading marker written before the fields
        dest.writeInt(1);
        DeviceCompatUtils.writeOptionalString(dest, this.pkgName);
        DeviceCompatUtils.writeOptionalString(dest, this.procName);
        dest.writeInt(this.uid);
        dest.writeInt(this.memoryProtectLevel);
        dest.writeInt(this.speedUpProtectLevel);
        dest.writeInt(this.pemProtectLevel);
        dest.writeInt(this.timeout);
        // pullUp is sent as the raw int, not reduced to 0 or 1 as toString shows it.
        dest.writeInt(this.pullUp);
        dest.writeInt(this.pullUpLevel);
        DeviceCompatUtils.writeOptionalString(dest, this.className);
        DeviceCompatUtils.writeOptionalString(dest, this.action);
        // writeBundle writes -1 for a null Bundle, so null extras need no separate flag.
        dest.writeBundle(this.extras);
    }
}
