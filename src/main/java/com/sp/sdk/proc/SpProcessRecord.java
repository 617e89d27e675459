/*
 * Holds one process's identity, package lists, state counters, flags and lifecycle reasons,
 * serialized to a Parcel and rendered as one tab-separated log line. bindToMe points to another
 * record of the same type. Both toString and writeToParcel descend into it, so the output nests
 * one record inside the next until a null link.
 */
package com.sp.sdk.proc;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

public class SpProcessRecord implements Parcelable {
    public static final Parcelable.Creator<SpProcessRecord> CREATOR = new ParcelCreator(3);
    public int adj;
    /**
     * A null value ends the chain. toString prints it as "null", and writeTypedObject writes it as
     * a lone 0.
     */
    public SpProcessRecord bindToMe;
    public String createReason;
    public String deathReason;
    public String[] depPkgList;
    public int flags;
    public boolean isDeath;
    public long lastActivityTime;
    public int pid;
    public String pkgName;
    public int pkgFlags;
    public String[] pkgList;
    public int processState;
    public String processName;
    public int schedGroup;
    public int states;
    public int uid;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints a null array as "null" rather than throwing. The linked record
        // appears after the "---bindToMe:" header through its own toString.
        return String.format(Locale.getDefault(), "processName:%s\tpid:%d\tpkgName:%s\tpkgFlags:%d\tuid:%d\tpkgList:%s\tdepPkgList:%s\tflags:%d\tprocessState:%d\tlastActivityTime:%d\tadj:%d\tstates:%d\tschedGroup:%d\tisDeath:%s\tcreateReason:%s\tdeathReason:%s\n---bindToMe:\n%s", new Object[]{this.processName, Integer.valueOf(this.pid), this.pkgName, Integer.valueOf(this.pkgFlags), Integer.valueOf(this.uid), Arrays.toString(this.pkgList), Arrays.toString(this.depPkgList), Integer.valueOf(this.flags), Integer.valueOf(this.processState), Long.valueOf(this.lastActivityTime), Integer.valueOf(this.adj), Integer.valueOf(this.states), Integer.valueOf(this.schedGroup), Boolean.valueOf(this.isDeath), this.createReason, this.deathReason, this.bindToMe});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Leading marker written before the fields
        dest.writeInt(1);
        DeviceCompatUtils.writeOptionalString(dest, this.processName);
        dest.writeInt(this.pid);
        DeviceCompatUtils.writeOptionalString(dest, this.pkgName);
        dest.writeInt(this.pkgFlags);
        dest.writeInt(this.uid);
        // writeStringArray writes -1 for a null array, so a reader can still tell null apart from
        // empty for both lists.
        dest.writeStringArray(this.pkgList);
        dest.writeStringArray(this.depPkgList);
        dest.writeInt(this.flags);
        dest.writeInt(this.processState);
        // This is the only 64-bit field. A reader must use readLong here, or every later field
        // shifts.
        dest.writeLong(this.lastActivityTime);
        dest.writeInt(this.adj);
        dest.writeInt(this.states);
        dest.writeInt(this.schedGroup);
        // The boolean is encoded as int 1 or 0.
        dest.writeInt(this.isDeath ? 1 : 0);
        DeviceCompatUtils.writeOptionalString(dest, this.createReason);
        DeviceCompatUtils.writeOptionalString(dest, this.deathReason);
        // writeTypedObject writes 0 for null, or 1 followed by the nested record's full
        // writeToParcel output, including its own leading marker.
        dest.writeTypedObject(this.bindToMe, flags);
    }
}
