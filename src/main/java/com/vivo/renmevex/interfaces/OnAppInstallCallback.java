package com.vivo.renmevex.interfaces;

/**
 * Receives the package name of an installed app.
 */
public interface OnAppInstallCallback {
    void onInstalled(String packageName);
}
