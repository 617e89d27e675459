package com.torviria.widget.toolbar;

import android.os.Message;

/**
 * Task of the toolbar hover helper g_2 (type 5 of R/MultiActionRunnable in the first commit): asks
 * its ToolbarHoverHandler to register the hover targets.
 */
public final class ToolbarHoverScheduler implements Runnable {
    public final Object target;

    public ToolbarHoverScheduler(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        g_2 toolbarHolder = (g_2) obj;
        // Pending messages with the same what are removed first, so a burst of calls
        // collapses into one message sent 300 ms after the last call.
        Message msg = toolbarHolder.g.obtainMessage(255);
        if (msg != null) {
            toolbarHolder.g.removeMessages(msg.what);
            toolbarHolder.g.sendMessageDelayed(msg, 300L);
        }
    }
}
