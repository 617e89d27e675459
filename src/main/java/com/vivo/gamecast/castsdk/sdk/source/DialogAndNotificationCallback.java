/*
 * CastSource hooks: initDialog on service connection, deInit on disconnection.
 */
package com.vivo.gamecast.castsdk.sdk.source;

import android.content.Context;

public interface DialogAndNotificationCallback {
    void deInit(Context context);
    void initDialog(Context context);
}
