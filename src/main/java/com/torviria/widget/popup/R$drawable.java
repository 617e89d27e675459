/*
 * Identifiers for popup drawables: the dot, the popup background, the vertical scroller handle and
 * the vspinner tick; the private constructor blocks instances.
 */
package com.torviria.widget.popup;

public final class R$drawable {

    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131165509;

    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131165510;

    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131165511;

    public static final int torviria_vspinner_tick_rom13_0 = 2131165523;

    private R$drawable() {
    }
}
