/*
 * Listener for a toast and an audio tip; ProgressManager stores one.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public interface TransCallBack {
    void showToast();

    void showAudioTip();


    void closeAudioTip();
}
