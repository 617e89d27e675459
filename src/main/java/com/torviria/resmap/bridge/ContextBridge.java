package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context that the UI kit's resource maps hand to views and dialogs. */
public class ContextBridge extends ContextWrapper {
    public ContextBridge(Context base) {
        super(base);
    }

    /**
     * Whether the bridge should follow the configuration of the context it wraps. A ContextWrapper
     * always reads its base's current configuration, so the bridge itself is returned.
     */
    public ContextBridge fitConfig(boolean fit) {
        return this;
    }
}
