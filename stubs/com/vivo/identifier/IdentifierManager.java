// Stand-in for com.vivo.identifier.IdentifierManager, the phone maker's device identifier (OAID) SDK,
// which no registry serves. Off a vivo phone there is no VAID, so it answers null as the SDK does
// when the identifier service is missing.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {
    public static String getVAID(Context context) {
        return null;
    }
}
