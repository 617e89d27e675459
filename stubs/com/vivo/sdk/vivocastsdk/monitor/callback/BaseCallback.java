// Stand-in for com.vivo.sdk.vivocastsdk.monitor.callback.BaseCallback of the phone maker's cast SDK (not served by any registry).
package com.vivo.sdk.vivocastsdk.monitor.callback;

public interface BaseCallback {
}
