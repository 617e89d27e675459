package com.torviria.resmap;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs the kit has created, so that a configuration change can reach them.
 */
public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    /** Held weakly: a dismissed dialog may be collected. */
    public final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    public synchronized void onDialogCreate(Dialog dialog) {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).get() == null) {
                dialogs.remove(i);
            }
        }
        dialogs.add(new WeakReference<>(dialog));
    }
}
