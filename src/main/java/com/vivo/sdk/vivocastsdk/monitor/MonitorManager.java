/*
 * Process-wide registry that keeps at most one running monitor per concrete class, keyed by simple
 * class name. Starting a monitor whose class is already registered first stops and removes the
 * earlier one, then stores and starts the new one. stopAll stops every entry and empties the map.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorManager {
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MonitorManager monitorManager;

    private MonitorManager() {

    }

    private Map<String, AbsMonitor> monitorMap = new ConcurrentHashMap<>();

    public static MonitorManager getInstance() {
        if (monitorManager == null) {
            synchronized (MonitorManager.class) {
                if (monitorManager == null) {
                    monitorManager = new MonitorManager();
                }
            }
        }

        return monitorManager;

    }


    public MonitorManager startMonitor(AbsMonitor absMonitor) {
        if (absMonitor == null) {
            return this;
        }
        // The key is the simple name, so monitor classes with the same simple name in different
        // packages share one slot.
        String name = absMonitor.getClass().getSimpleName();
        if (monitorMap.containsKey(name) && monitorMap.get(name) != null) {
            monitorMap.get(name).stop();
            monitorMap.remove(name);
        }
        monitorMap.put(name, absMonitor);
        absMonitor.start();
        return this;
    }


    public final void stopAll() {
        if (monitorMap != null && monitorMap.size() > 0) {
            Collection<AbsMonitor> monitors = monitorMap.values();
            for (AbsMonitor monitor : monitors) {
                if (monitor != null) {
                    monitor.stop();
                }
            }

            monitorMap.clear();

        }
    }

    public MonitorManager stopMonitor(AbsMonitor absMonitor) {
        if (absMonitor == null) {
            return this;
        }
        // Stops whatever instance is registered under this class name, which may be a different
        // object from the one passed in.
        String name = absMonitor.getClass().getSimpleName();
        if (monitorMap.containsKey(name) && monitorMap.get(name) != null) {
            monitorMap.get(name).stop();
            monitorMap.remove(name);
        }
        return this;
    }

}
