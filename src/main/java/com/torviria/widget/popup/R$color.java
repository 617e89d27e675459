/*
 * Holds integer resource identifiers for the popup list window's colors: item text, item
 * background selectors, group dividers, the menu background, the popup shadow, the item mark and
 * the scrollbar thumb. The fields are public static final ints that only name those resources, and
 * the private constructor keeps the class from being instantiated.
 */
package com.torviria.widget.popup;

public final class R$color {

    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131034368;

    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131034451;

    /**
     * Several colors come in pairs whose names differ only in a rom13_0 or rom15_0 suffix, and
     * each member of a pair is its own identifier.
     */
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131034452;

    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131034453;

    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131034454;

    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131034455;

    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131034456;

    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131034457;

    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131034458;

    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131034459;

    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131034460;

    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131034461;

    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131034462;

    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131034463;

    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131034464;

    private R$color() {
    }
}
