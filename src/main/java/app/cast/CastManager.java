/*
 * Holds the state of one cast session: the bound mirror service binder, the connection that binds
 * it, a callback waiting for the bind, pending event hubs and the sink's device type. Callers
 * reach the shared instance through getInstance. CastServiceConnection sets service when the bind
 * completes and clears it when the service is lost. disconnect stops casting and unbinds, and
 * getContext supplies a context even before one is set.
 */
package app.cast;

import android.content.Context;

import app.compat.CompatWrapper;
import app.layout2.CastEventHub;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.sdk.common.BaseForegroundService;
import com.vivo.renmevex.cast.source.MirrorBinder;

public final class CastManager {

    /**
     * Kind 0 makes the connection treat its owner as this manager. unbindService must get this
     * same object that was used to bind.
     */
    public final CastServiceConnection connection = new CastServiceConnection(this, 0);
    public boolean bound = false;
    public boolean connected;
    public MirrorBinder service;
    public CompatWrapper callback;
    public Context context;
    public CastEventHub pendingInit;
    public CastEventHub pendingStop;
    public int retryCount = 0;
    public static final int DEFAULT_STATE = 0;
    /** The sink's device type from SCREEN_START; 0 is a pad. */
    public int deviceType = DEFAULT_STATE;
    public boolean clipSyncDisabled;

    /**
     * Returns the one instance created eagerly in SessionHolder.
     */
    public static CastManager getInstance() {
        return SessionHolder.instance;
    }

    /**
     * Synchronized, so two callers cannot unbind at once. stopCast runs whenever a binder is held,
     * even if bound is false, while unbind runs only while bound. An unbind failure is logged and
     * swallowed, and service and bound are reset either way.
     */
    public synchronized final void disconnect() {
        MirrorBinder binder = this.service;
        if (binder != null) {
            binder.stopCast();
        }
        if (bound) {
            try {
                Context ctx = context;
                CastServiceConnection conn = connection;
                int noForegroundMode = BaseForegroundService.NO_FOREGROUND_MODE;
                ctx.unbindService(conn);
            } catch (Exception exception) {
                CastCommonUtils.logErrorJoined("c", " unbind: ", exception.toString());
                exception.printStackTrace();
            }
            service = null;
            bound = false;
        }
    }

    /** Puts the session state back to its defaults, when a sink leaves or is refused. */
    public final void reset() {
        deviceType = DEFAULT_STATE;
    }

    /**
     * Falls back to the SDK's application context while context has not been set.
     */
    public final Context getContext() {
        Context ctx = this.context;
        if (ctx != null) {
            return ctx;
        }
        return VivoCastSdkInit.getInstance().getApplicationContext();
    }
}
