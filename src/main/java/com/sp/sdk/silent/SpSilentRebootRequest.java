/*
 * Describes a silent reboot request as a Parcelable: three inclusion flags, a reason string and an
 * optional Bundle. Equality uses only the flags and the reason, so two requests that differ just
 * in extras compare equal.
 */
package com.sp.sdk.silent;

import sdk.parcel.ParcelCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpSilentRebootRequest implements Parcelable {
    public boolean includeSuperSavingMode;
    public boolean includeActiveState;
    public boolean includeTestMode;
    public String reason; //静默重启原因
    public Bundle extras;

    // shared creator, selected by type index
    public static final Creator<SpSilentRebootRequest> CREATOR = new ParcelCreator(8);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SpSilentRebootRequest)) {
            return false;
        }
        SpSilentRebootRequest request = (SpSilentRebootRequest) obj;
        // TextUtils.equals treats two null reasons as equal and a null versus a non-null reason as
        // different; extras take no part in the comparison.
        return request != null && this.includeSuperSavingMode == request.includeSuperSavingMode && this.includeActiveState == request.includeActiveState && this.includeTestMode == request.includeTestMode && TextUtils.equals(this.reason, request.reason);
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with equals whatever the field values are.
        return 0;
    }

    @Override
    public final String toString() {
        return "includeSuperSavingMode：" + this.includeSuperSavingMode + ", includeActiveState：" + this.includeActiveState + ", includeTestMode：" + this.includeTestMode + ", reason：" + this.reason + ", extras: " + (this.extras != null ? this.extras.toString() : "null");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // Each boolean goes out as a single byte, 1 or 0, in declaration order, followed by the
        // reason (which may be null) and the Bundle; the reader must match this sequence.
        out.writeByte((byte) (this.includeSuperSavingMode ? 1 : 0));
        out.writeByte((byte) (this.includeActiveState ? 1 : 0));
        out.writeByte((byte) (this.includeTestMode ? 1 : 0));
        out.writeString(this.reason);
        out.writeBundle(this.extras);
    }
}
