/*
 * Reacts to a remote binder dying, with the behaviour chosen by mode. In mode 0 it marks every
 * ClientState in the helper's map with status 10, then reschedules handler messages 2 and 1 to run
 * one second later. In any other mode it clears the connector's linked flag and cached server, so
 * the next getServer call links the new binder again.
 */
package app.superservice;

import android.os.IBinder;

import animation.SpCompositeHelper;
import anim.handler.TypedMessageHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DeathHandler implements IBinder.DeathRecipient {
    // 0: target is a SpCompositeHelper, otherwise a SpServiceConnector
    public final int mode;
    public final Object target;

    public DeathHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void binderDied() {
        SpCompositeHelper spCompositeHelper;
        switch (this.mode) {
            case 0:
                spCompositeHelper = (SpCompositeHelper) this.target;
                spCompositeHelper.getClass();
                SpLog.debug("server died");
                // Iteration holds the map's own monitor while every entry's status is overwritten.
                synchronized (((HashMap) spCompositeHelper.target)) {
                    Iterator it = ((HashMap) spCompositeHelper.target).entrySet().iterator();
                    while (it.hasNext()) {
                        ((ClientState) ((Map.Entry) it.next()).getValue()).status = 10;
                    }
                }
                TypedMessageHandler typedMessageHandler = (TypedMessageHandler) spCompositeHelper.extraData;
                // Removing before resending means repeated deaths leave a single pending message
                // 2, fired 1000 ms later, instead of piling up; message 1 below works the same
                // way.
                if (typedMessageHandler != null) {
                    typedMessageHandler.removeMessages(2);
                    typedMessageHandler.sendEmptyMessageDelayed(2, 1000L);
                }
                TypedMessageHandler typedMessageHandler2 = (TypedMessageHandler) spCompositeHelper.extraData;
                if (typedMessageHandler2 != null) {
                    typedMessageHandler2.removeMessages(1);
                    typedMessageHandler2.sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            default:
                SpLog.info("SpService has died");
                // Locks the connector itself, the same monitor getServer takes around its linked
                // check, so linked and server are cleared together.
                synchronized ((SpServiceConnector) this.target) {
                    ((SpServiceConnector) this.target).linked = false;
                    ((SpServiceConnector) this.target).server = null;
                }
                break;
        }
    }
}
