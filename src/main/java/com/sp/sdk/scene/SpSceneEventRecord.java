/*
 * Carries a scene event across a binder boundary as a Parcelable: a caller record, three int codes
 * and an optional Bundle. The shared ParcelCreator rebuilds it on the receiving side.
 */
package com.sp.sdk.scene;

import sdk.parcel.ParcelCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sp.sdk.SpCallerRecord;

public class SpSceneEventRecord implements Parcelable {

    public SpCallerRecord caller;
    public int major;
    public int minor;
    public int entry;
    public Bundle extras;

    // shared creator, selected by type index
    public static final Creator<SpSceneEventRecord> CREATOR = new ParcelCreator(7);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "caller:[" + (caller != null ? caller.toString() : "null") + "], major: " + major + ", minor: " + minor + ", entry: " + entry + ", extra: " + (extras != null ? extras.toString() : "null");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // writeTypedObject writes a null marker before the caller, so a null caller is allowed.
        // The reader must consume caller, major, minor, entry and extras in exactly this order.
        out.writeTypedObject(this.caller, 0);
        out.writeInt(this.major);
        out.writeInt(this.minor);
        out.writeInt(this.entry);
        out.writeBundle(this.extras);
    }

}
