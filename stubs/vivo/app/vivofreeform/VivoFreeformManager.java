// Stand-in for the phone maker's framework class vivo.app.vivofreeform.VivoFreeformManager (not served by any registry):
// keeps the freeform-window callbacks registered with it.
package vivo.app.vivofreeform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoFreeformManager {
    private static final VivoFreeformManager instance = new VivoFreeformManager();

    public final List<IVivoFreeformCallback> callbacks = new CopyOnWriteArrayList<>();

    public static VivoFreeformManager getInstance() {
        return instance;
    }

    public void registerVivoFreeformCallback(IVivoFreeformCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterVivoFreeformCallback(IVivoFreeformCallback callback) {
        callbacks.remove(callback);
    }
}
