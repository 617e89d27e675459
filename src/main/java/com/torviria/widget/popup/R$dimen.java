/*
 * Holds integer identifiers for the popup list window's dimension resources: corner radii,
 * drop-down offsets, elevation, item margins, paddings and size bounds, icon sizes, divider sizes,
 * and limits on the popup's height and item count. Many entries come in rom13_5 and rom15_0 pairs
 * or in tabletpad and landstyle variants, and each variant is a separate identifier. The private
 * constructor keeps the class a holder of constants only.
 */
package com.torviria.widget.popup;

public final class R$dimen {
    /**
     * Four corner-radius identifiers, told apart only by their leve0 to leve3 suffix.
     */
    public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131100538;
    public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131100539;
    public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131100540;
    public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131100541;
    /**
     * Default drop-down offsets: offsethor and offsetver entries, each with a vlinearmenuview and
     * a vtoolbar variant, four in all.
     */
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131100542;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131100543;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131100544;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131100545;
    public static final int torviria_vlistpopupwindow_elevation_rom13_5 = 2131100546;
    /**
     * Divider margins at an item's end and start, each in a rom13_5 and a rom15_0 variant.
     */
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131100547;
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131100548;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131100549;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131100550;
    /**
     * The left icon size and the margin after it are separate entries; the right icon and right
     * selected icon sizes follow below.
     */
    public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131100551;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131100552;
    public static final int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131100553;
    /**
     * End margin for an item that shows a dot, kept apart from the plain end margin above.
     */
    public static final int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131100554;
    public static final int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131100555;
    /**
     * Item size bounds: maximum width, minimum height in landstyle and plain forms, and minimum
     * width.
     */
    public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131100556;
    public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131100557;
    public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131100558;
    public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131100559;
    /**
     * Top and bottom padding for landstyle items, in rom13_5 and rom15_0 variants.
     */
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131100560;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131100561;
    public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131100562;
    public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131100563;
    public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131100564;
    public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131100565;
    /**
     * Item divider height and top-bottom margin, with landstyle and rom15_0 variants alongside the
     * rom13_5 ones.
     */
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131100566;
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131100567;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131100568;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131100569;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131100570;
    /**
     * Non-tablet limits on the popup: maximum height and maximum shown item count; their tabletpad
     * counterparts appear below.
     */
    public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131100571;
    public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131100572;
    /**
     * Top-bottom padding for middle items, distinct from the topbottom item padding further down.
     */
    public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131100573;
    public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131100574;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131100575;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131100576;
    /**
     * Normal divider height for pad layouts, next to the plain normal divider height above.
     */
    public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131100577;
    public static final int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131100578;
    /**
     * Tabletpad counterparts of minimum item width, maximum height, maximum shown item count and
     * top-bottom item padding.
     */
    public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131100579;
    public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131100580;
    public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131100581;
    public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131100582;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131100583;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131100584;

    private R$dimen() {
    }
}
