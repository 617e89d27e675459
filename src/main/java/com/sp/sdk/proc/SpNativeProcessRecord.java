/*
 * Carries one native process's uid, pid, name and owning package across a Parcel and renders it as
 * a single tab-separated log line. The write order is marker, uid, pid, name, pkgName, and a
 * reader must consume the fields in that same order.
 */
package com.sp.sdk.proc;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class SpNativeProcessRecord implements Parcelable {
    /**
     * The creator comes from ParcelCreator with argument 1, so reading happens there and has to
     * match writeToParcel field for field.
     */
    public static final Parcelable.Creator<SpNativeProcessRecord> CREATOR = new ParcelCreator(1);
    public int pid;
    public String pkgName;
    public String name;
    public int uid;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid: ");
        sb.append(this.uid);
        sb.append("\tpid: ");
        sb.append(this.pid);
        sb.append("\tname: ");
        sb.append(this.name);
        sb.append(" pkgName:");
        sb.append(this.pkgName);
        // The trailing newline keeps concatenated records one per line.
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Leading marker written before the fields
        dest.writeInt(1);
        // uid goes before pid here, the reverse of their declaration order.
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
        DeviceCompatUtils.writeOptionalString(dest, this.name);
        DeviceCompatUtils.writeOptionalString(dest, this.pkgName);
    }
}
