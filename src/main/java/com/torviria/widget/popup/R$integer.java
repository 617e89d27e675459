/*
 * Integer resource identifiers for the popup's enter and exit animation step durations and for an
 * item's maximum line count.
 */
package com.torviria.widget.popup;

public final class R$integer {

    public static final int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131296286;

    public static final int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131296287;

    public static final int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131296288;

    private R$integer() {
    }
}
