package com.torviria.core.utils;

import vivo.app.themeicon.SystemColorListener;

/**
 * Re-reads the system theme values when the primary and secondary colours change.
 */
public final class VThemeIconUtils$2 implements SystemColorListener {
    @Override
    public void onSystemColorChanged() {
        ThemeIconColorUtils.refreshThemeIconResource();
    }
}
