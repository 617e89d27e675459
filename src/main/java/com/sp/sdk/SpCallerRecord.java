package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.compat.util.DeviceCompatUtils;
import sdk.parcel.ParcelCreator;

/** Who calls the super-process service: uid, pid and package, written in that order. */
public class SpCallerRecord implements Parcelable {
    public static final Parcelable.Creator<SpCallerRecord> CREATOR = new ParcelCreator(11);
    public int uid;
    public int pid;
    public String pkgName;
    public String callerName;

    public SpCallerRecord() {
    }

    public SpCallerRecord(int uid, int pid, String pkgName) {
        this.uid = uid;
        this.pid = pid;
        this.pkgName = pkgName;
        this.callerName = pkgName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
        DeviceCompatUtils.writeOptionalString(dest, this.pkgName);
    }
}
