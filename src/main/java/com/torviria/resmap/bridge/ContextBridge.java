package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context that the UI kit's resource maps hand to views and dialogs. */
public class ContextBridge extends ContextWrapper {
    public ContextBridge(Context base) {
        super(base);
    }
}
