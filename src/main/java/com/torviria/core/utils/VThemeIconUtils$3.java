package com.torviria.core.utils;

import vivo.app.themeicon.SystemFilletListener;

/**
 * Re-reads the system theme values when the fillet change.
 */
public final class VThemeIconUtils$3 implements SystemFilletListener {
    @Override
    public void onSystemFilletChanged() {
        ThemeIconColorUtils.refreshThemeIconResource();
    }
}
