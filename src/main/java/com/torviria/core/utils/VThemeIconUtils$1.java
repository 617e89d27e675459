package com.torviria.core.utils;

import vivo.app.themeicon.SystemColorWheelListener;

/**
 * Re-reads the system theme values when the colour wheel change.
 */
public final class VThemeIconUtils$1 implements SystemColorWheelListener {
    @Override
    public void onSystemColorWheelChanged() {
        ThemeIconColorUtils.refreshThemeIconResource();
    }
}
