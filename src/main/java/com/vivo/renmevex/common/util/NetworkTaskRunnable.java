/*
 * Runs one of two NetworkUtils reports on whichever thread executes it. An action of 0 calls
 * reportWifiFreqStatus, and any other value calls reportWifiSignalStatus.
 */
package com.vivo.renmevex.common.util;

public final class NetworkTaskRunnable implements Runnable {

    public final int action;
    public final NetworkUtils utils;

    public NetworkTaskRunnable(NetworkUtils utils, int action) {
        this.action = action;
        this.utils = utils;
    }

    @Override
    public final void run() {
        int action = this.action;
        NetworkUtils utils = this.utils;

        switch(action) {
            case 0:
                utils.reportWifiFreqStatus();
                return;
            // Every action other than 0 lands here, including negative and unexpected values.
            default:
                utils.reportWifiSignalStatus();
                return;
        }
    }
}
