package observer;

import com.sp.sdk.SpCallerRecord;

import java.util.ArrayList;

import app.superservice.CacheHolder;
import app.superservice.ISpServer;
import app.superservice.InstanceHolder;
import app.superservice.SpLog;
import app.superservice.SpServerProxy;
import app.superservice.SpServiceConnector;

/** Static helper that adds records to the protect list of the super process service. */
public class ProcessObserverRegistrar {

    /** Adds {@code records} for the given caller; unless {@code skipCache} is set, a successful call also caches them. */
    public static boolean registerProcessObserver(boolean skipCache, int pid, int uid, String packageName, ArrayList records) {
        SpServiceConnector connector = InstanceHolder.instance;
        // Reuses the connected server or tries to bind one. Null means the service cannot be
        // reached, and nothing is sent.
        ISpServer server = connector.server != null ? connector.server : connector.getServer();
        if (server == null) {
            SpLog.logError("Cannot not get Super Process Service");
            return false;
        }
        boolean added = false;
        try {
            added = ((SpServerProxy) server).addProtectList(new SpCallerRecord(pid, uid, packageName), records);
            // Records are cached only after the server accepted them. With skipCache set, the
            // cache is left untouched either way.
            if (!skipCache && added) {
                CacheHolder.cache.addProtectRecords(records);
            }
        } catch (Exception e) {
            // added is set before caching, so a throw while caching is logged but the method still
            // returns true.
            SpLog.logException("registerProcessObserver failed!", e);
        }
        return added;
    }

}
