/*
 * View identifiers for the parts of a popup list item; VListItemView uses item_divider to find its
 * divider.
 */
package com.torviria.widget.popup;

public final class R$id {

    public static final int dot = 2131230940;

    public static final int item_content = 2131231016;

    public static final int item_content_with_dot = 2131231017;

    public static final int item_divider;

    public static final int item_normal_divider = 2131231019;

    public static final int item_title = 2131231020;

    public static final int left_icon = 2131231031;

    public static final int right_icon = 2131231232;

    public static final int right_selected_icon = 2131231233;

    public static final int vlistpopupwindow_vs_item_merge_content = 2131231402;

    private R$id() {
    }

    static {
        // Because item_divider is assigned here and not at its declaration, it is not a
        // compile-time constant, so each reference reads the field at run time.
        item_divider = 2131231018;
    }
}
