/*
 * Packs a speed-up request into a Parcel for a binder call: the caller, five behaviour flags,
 * excluded user ids and package names, a reason, extras and an optional MiscObserver callback. The
 * callback crosses as a binder reference, so the receiver gets a handle back to the caller's
 * observer.
 */
package com.sp.sdk.speedup;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sp.sdk.SpCallerRecord;

import java.util.Arrays;

import app.ipc.aidl.MiscObserver;

public class SpeedUpRequestRecord implements Parcelable {

    public SpCallerRecord caller;
    public boolean needRemoveTask;
    public boolean includeLockedTasks;
    public boolean includeVisibleApps;
    public boolean includePerceptibleApps;
    public boolean showResult;
    public int[] excludedUserIds;
    public String[] excludedPkgNames;
    public String reason;
    public Bundle extras;
    public MiscObserver callback;

    // shared creator, selected by type index
    public static final Parcelable.Creator<SpeedUpRequestRecord> CREATOR = new ParcelCreator(10);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Arrays.toString renders a null array as "null" and any other array as "[a, b]", so both
        // exclusion lists print without null checks.
        return "caller:[" + this.caller
                + "], needRemoveTask: " + this.needRemoveTask
                + ", includeLockedTasks: " + this.includeLockedTasks
                + ", includeVisibleApps: " + this.includeVisibleApps
                + ", includePerceptibleApps: " + this.includePerceptibleApps
                + ", showResult: " + this.showResult
                + ", excludedUserId: " + Arrays.toString(this.excludedUserIds)
                + ", excludedPkgNames: " + Arrays.toString(this.excludedPkgNames)
                + ", reason: " + this.reason
                + ", extras: " + (this.extras != null ? this.extras.toString() : "null")
                + ", callback: " + this.callback;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // Each flag here is written as a full int of 1 or 0, where SpSilentRebootRequest uses
        // single bytes. The reader must take five ints in this order after the typed caller.
        out.writeTypedObject(this.caller, flags);
        out.writeInt(this.needRemoveTask ? 1 : 0);
        out.writeInt(this.includeLockedTasks ? 1 : 0);
        out.writeInt(this.includeVisibleApps ? 1 : 0);
        out.writeInt(this.includePerceptibleApps ? 1 : 0);
        out.writeInt(this.showResult ? 1 : 0);
        out.writeIntArray(this.excludedUserIds);
        out.writeStringArray(this.excludedPkgNames);
        DeviceCompatUtils.writeOptionalString(out, this.reason);
        out.writeBundle(this.extras);
        // A null callback is written as a null binder, so the receiving side has to accept a
        // missing observer.
        out.writeStrongBinder(callback != null ? callback.asBinder() : null);
    }
}
