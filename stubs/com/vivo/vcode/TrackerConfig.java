// Stand-in for the vendor's vcode analytics SDK (com.vivo.vcode.TrackerConfig): remembers its setup.
package com.vivo.vcode;

import android.content.Context;

import com.vivo.vcodeimpl.identifier.IIdentifier;

public final class TrackerConfig {
    public static Context context;
    public static boolean overseas;
    public static IIdentifier identifier;

    private TrackerConfig() {
    }

    public static void init(Context ctx, boolean isOverseas, IIdentifier id) {
        context = ctx;
        overseas = isOverseas;
        identifier = id;
    }
}
