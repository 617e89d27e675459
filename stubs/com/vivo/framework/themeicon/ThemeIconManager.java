// Stand-in for the phone maker's framework theme-icon service (com.vivo.framework.themeicon),
// which an ordinary Android device does not have. It reports the system's own primary colour (a
// plain blue, as on a phone whose user chose no theme of their own) and no other colour or fillet,
// and keeps the listeners it is given; it never changes, so it never calls them.
package com.vivo.framework.themeicon;

import java.util.ArrayList;
import java.util.List;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public final class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();
    public final List<Object> listeners = new ArrayList<>();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    /** 0: the user chose no system colour. */
    public int getSystemColorMode() {
        return 0;
    }

    /** No colour wheel is set. */
    public int[] getSystemColorWheelIntArray() {
        return null;
    }

    public int getSystemPrimaryColor() {
        return 0xFF0000FF;
    }

    public int getSystemSecondaryColor() {
        return -1;
    }

    public int getSystemFilletLevel() {
        return -1;
    }

    public int getSystemFillet() {
        return -1;
    }

    public void registerSystemColorWheelChangeListener(SystemColorWheelListener listener) {
        listeners.add(listener);
    }

    public void registerSystemColorChangeListener(SystemColorListener listener) {
        listeners.add(listener);
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
        listeners.add(listener);
    }
}
