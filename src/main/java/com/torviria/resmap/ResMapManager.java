package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/**
 * Hands out the contexts that the kit's views and dialogs read their resources through.
 */
public final class ResMapManager {
    private ResMapManager() {
    }

    /** The context for resources picked by ROM version. */
    public static ContextBridge byRomVer(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    /** The context for resources picked by device type (phone, tablet, foldable). */
    public static ContextBridge byDeviceType(Context context) {
        return byRomVer(context);
    }

    /** The styled attributes of set, read through the bridge's theme. */
    public static TypedArray obtainTypedArray(ContextBridge context, AttributeSet set, int[] attrs,
            int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
