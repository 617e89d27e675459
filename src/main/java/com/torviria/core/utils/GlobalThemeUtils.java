package com.torviria.core.utils;

import android.content.Context;

/** Resources of the system's global theme that the kit's views take in place of their own. */
public abstract class GlobalThemeUtils {

    /**
     * With applyGlobalTheme, the id of the theme's resource name (of type, in package pkg) when
     * the system has it; else, or without the flag, defaultId.
     */
    public static int getResourceOrDefault(Context context, int defaultId, boolean applyGlobalTheme, String name, String type, String pkg) {
        if (!applyGlobalTheme || context == null) {
            return defaultId;
        }
        int id = context.getResources().getIdentifier(name, type, pkg);
        return id != 0 ? id : defaultId;
    }
}
