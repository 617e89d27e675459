package com.sp.sdk.perf;

import android.os.Bundle;
import android.os.Parcel;

/** Arguments of a performance request, read from a parcel as one bundle. */
public class ArgPack {
    public Bundle args;

    public final void a(Parcel parcel) {
        this.args = parcel.readBundle(ArgPack.class.getClassLoader());
    }
}
