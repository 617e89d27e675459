/*
 * Runnable posted by TetheringHelper.stopTethering. It stops tethering with the same type code 11
 * used for starting, through the helper's cached manager.
 */
package com.vivo.renmevex.util;

public final class StopTetheringTask implements Runnable {
    @Override
    public final void run() {
        TetheringHelper.getTetheringManager().stopTethering(11);
    }
}
