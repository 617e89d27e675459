/*
 * Pairs a package name with a user id as a Parcelable value. Both equals and hashCode use the same
 * two fields, so instances can act as HashMap keys or set entries.
 */
package com.sp.sdk.speedup;

import sdk.parcel.ParcelCreator;

import app.compat.util.DeviceCompatUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class SpPkgUserId implements Parcelable {
    public String pkgName;
    public int userId;

    // shared creator, selected by type index
    public static final Creator<SpPkgUserId> CREATOR = new ParcelCreator(9);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        return obj instanceof SpPkgUserId
                && this.userId == ((SpPkgUserId) obj).userId
                && TextUtils.equals(this.pkgName, ((SpPkgUserId) obj).pkgName);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(userId, pkgName);
    }

    @Override
    public final String toString() {
        // Prints the name, then the user id in parentheses: pkgName "app" with userId 10 gives
        // "app(10)", and a null name gives "null(10)".
        return pkgName + "(" + userId + ")";
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // The userId is written before the name, so the reader must take the int first.
        out.writeInt(this.userId);
        DeviceCompatUtils.writeOptionalString(out, this.pkgName);
    }

}
