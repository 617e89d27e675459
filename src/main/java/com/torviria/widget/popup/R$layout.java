/*
 * Layout resource identifiers for popup list items: variants with top, bottom, both or no padding,
 * plus a merge-content layout; the private constructor prevents instances.
 */
package com.torviria.widget.popup;

public final class R$layout {

    public static final int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131427463;

    public static final int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131427464;

    public static final int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131427465;

    public static final int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131427466;

    public static final int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131427467;

    private R$layout() {
    }
}
