/*
 * Groups a package's uid, flags and process records for transfer across a Parcel and for log
 * output. toString prints "null" for an empty name and "No process" for a null or empty list, and
 * otherwise gives each process an indexed line. writeToParcel nests every SpProcessRecord through
 * writeTypedArray, so that class's wire layout becomes part of this one.
 */
package com.sp.sdk.proc;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class SpPackageRecord implements Parcelable {
    public static final Parcelable.Creator<SpPackageRecord> CREATOR = new ParcelCreator(2);
    public String pkgName;
    public int pkgFlags;
    public SpProcessRecord[] processList;
    public int uid;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one prints as "null".
        String pkgNameText = TextUtils.isEmpty(this.pkgName) ? "null" : this.pkgName;
        Integer uidValue = Integer.valueOf(this.uid);
        Integer pkgFlagsValue = Integer.valueOf(this.pkgFlags);
        StringBuilder sbProcessList = new StringBuilder();
        SpProcessRecord[] processes = this.processList;
        // Starting at zero sends a null processList into the "No process" branch instead of
        // dereferencing it.
        int length = 0;
        if (processes != null) {
            length = processes.length;
        }
        if (length <= 0) {
            sbProcessList.append("No process");
        } else {
            for (int i = 0; i < length; i++) {
                sbProcessList.append("[");
                sbProcessList.append(i);
                sbProcessList.append("]:");
                // This calls SpProcessRecord.toString, which appends its own bindToMe section. For
                // example, two processes produce lines starting "[0]:" and "[1]:".
                sbProcessList.append(this.processList[i]);
                sbProcessList.append("\n");
            }
        }
        return String.format(Locale.getDefault(), "pkgName:%s\tuid:%d\tpkgFlags:%d\n---processList:\n%s", pkgNameText, uidValue, pkgFlagsValue, sbProcessList.toString());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Leading marker written before the fields
        dest.writeInt(1);
        DeviceCompatUtils.writeOptionalString(dest, this.pkgName);
        dest.writeInt(this.uid);
        dest.writeInt(this.pkgFlags);
        // writeTypedArray writes -1 for a null array. Otherwise it writes the length and then, for
        // each element, 0 for null or 1 followed by that record's own writeToParcel output.
        dest.writeTypedArray(this.processList, flags);
    }
}
