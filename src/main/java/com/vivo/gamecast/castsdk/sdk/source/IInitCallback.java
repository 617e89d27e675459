/*
 * CastSource calls this once the mirror service binder is available.
 */
package com.vivo.gamecast.castsdk.sdk.source;

public interface IInitCallback {
    void onInitDone();
}
