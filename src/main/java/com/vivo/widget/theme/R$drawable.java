/*
 * Maps each drawable name to a fixed int handle that code passes to resource lookups, such as
 * Android's Resources or Context drawable getters, instead of naming image files directly. The
 * class has no methods and no mutable state; every member is a static final int set from a
 * constant expression. Values rise strictly down the list in the same alphabetical order as the
 * names, but with gaps, so no handle can be worked out from another by arithmetic. Because each
 * field is a compile-time constant, Java copies its number into every class that reads it, so
 * changing a value here only reaches callers after they are recompiled too.
 */
package com.vivo.widget.theme;

/**
 * Being final stops subclassing, and with the private constructor below the type serves only as a
 * namespace, read as R$drawable.name. The dollar sign is an ordinary legal character in a Java
 * identifier.
 */
public final class R$drawable {
    /**
     * Every handle here is below 0x80000000, so it is positive as a Java int, and none is zero,
     * which Android's resource APIs treat as meaning no resource. Each value is a constant
     * expression, so it can also serve as a case label in a switch.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07005c;
    public static final int abc_action_bar_item_background_material = 0x7f07005d;
    public static final int abc_btn_borderless_material = 0x7f07005e;
    public static final int abc_btn_check_material = 0x7f07005f;
    /**
     * A name ending in _anim is a separate entry from the same name without it, with its own
     * handle one higher here, so a caller picks the variant by naming the constant rather than by
     * adding to a base value.
     */
    public static final int abc_btn_check_material_anim = 0x7f070060;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070061;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070062;
    public static final int abc_btn_colored_material = 0x7f070063;
    public static final int abc_btn_default_mtrl_shape = 0x7f070064;
    public static final int abc_btn_radio_material = 0x7f070065;
    public static final int abc_btn_radio_material_anim = 0x7f070066;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070067;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070068;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070069;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07006a;
    public static final int abc_cab_background_internal_bg = 0x7f07006b;
    public static final int abc_cab_background_top_material = 0x7f07006c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07006d;
    public static final int abc_control_background_material = 0x7f07006e;
    public static final int abc_dialog_material_background = 0x7f07006f;
    public static final int abc_edit_text_material = 0x7f070070;
    public static final int abc_ic_ab_back_material = 0x7f070071;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070072;
    public static final int abc_ic_clear_material = 0x7f070073;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070074;
    public static final int abc_ic_go_search_api_material = 0x7f070075;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070076;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070077;
    public static final int abc_ic_menu_overflow_material = 0x7f070078;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070079;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07007a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07007b;
    public static final int abc_ic_search_api_material = 0x7f07007c;
    public static final int abc_ic_voice_search_api_material = 0x7f07007d;
    public static final int abc_item_background_holo_dark = 0x7f07007e;
    public static final int abc_item_background_holo_light = 0x7f07007f;
    public static final int abc_list_divider_material = 0x7f070080;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070081;
    public static final int abc_list_focused_holo = 0x7f070082;
    public static final int abc_list_longpressed_holo = 0x7f070083;
    public static final int abc_list_pressed_holo_dark = 0x7f070084;
    public static final int abc_list_pressed_holo_light = 0x7f070085;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070086;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070087;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070088;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070089;
    public static final int abc_list_selector_holo_dark = 0x7f07008a;
    public static final int abc_list_selector_holo_light = 0x7f07008b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07008c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07008d;
    public static final int abc_ratingbar_indicator_material = 0x7f07008e;
    public static final int abc_ratingbar_material = 0x7f07008f;
    public static final int abc_ratingbar_small_material = 0x7f070090;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070091;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070092;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070093;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070094;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070095;
    public static final int abc_seekbar_thumb_material = 0x7f070096;
    public static final int abc_seekbar_tick_mark_material = 0x7f070097;
    public static final int abc_seekbar_track_material = 0x7f070098;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070099;
    public static final int abc_spinner_textfield_background_material = 0x7f07009a;
    /**
     * Handles are not contiguous: abc_spinner_textfield_background_material is 0x7f07009a and this
     * one is 0x7f07009d, a step of three, so adding one to a handle does not give the next name in
     * the list.
     */
    public static final int abc_switch_thumb_material = 0x7f07009d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07009e;
    public static final int abc_tab_indicator_material = 0x7f07009f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700a0;
    public static final int abc_text_cursor_material = 0x7f0700a1;
    /**
     * Another gap: abc_text_cursor_material is 0x7f0700a1 and this is 0x7f0700a5, a difference of
     * four.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700a5;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0700a6;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700a7;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700a8;
    public static final int abc_textfield_search_material = 0x7f0700a9;
    public static final int abc_vector_test = 0x7f0700aa;
    public static final int avd_hide_password = 0x7f0700ac;
    public static final int avd_show_password = 0x7f0700ad;
    /**
     * Values jump from 0x7f0700ad to 0x7f0700b0 here, then run without gaps to 0x7f0700b7 across
     * the checkbox and radio entries.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700b0;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700b1;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700b2;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700b3;
    public static final int btn_radio_off_mtrl = 0x7f0700b4;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b5;
    public static final int btn_radio_on_mtrl = 0x7f0700b6;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b7;
    /**
     * The step from 0x7f0700b7 to 0x7f0700bf is eight, the largest gap so far, which again rules
     * out treating the list as an indexed array.
     */
    public static final int design_fab_background = 0x7f0700bf;
    public static final int design_ic_visibility = 0x7f0700c0;
    public static final int design_ic_visibility_off = 0x7f0700c1;
    public static final int design_password_eye = 0x7f0700c2;
    public static final int design_snackbar_background = 0x7f0700c3;
    public static final int ic_clock_black_24dp = 0x7f0700c8;
    public static final int ic_keyboard_black_24dp = 0x7f0700cd;
    public static final int ic_mtrl_checked_circle = 0x7f0700d1;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700d2;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700d3;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700d4;
    /**
     * These material_ entries run from 0x7f0700d8 to 0x7f0700e7 with no gaps, but the next value,
     * mtrl_popupmenu_background, is 0x7f0700e9, skipping one.
     */
    public static final int material_cursor_drawable = 0x7f0700d8;
    public static final int material_ic_calendar_black_24dp = 0x7f0700d9;
    public static final int material_ic_clear_black_24dp = 0x7f0700da;
    public static final int material_ic_edit_black_24dp = 0x7f0700db;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700dc;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700dd;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700de;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700df;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0700e0;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0700e1;
    public static final int mtrl_dialog_background = 0x7f0700e2;
    public static final int mtrl_dropdown_arrow = 0x7f0700e3;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0700e4;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0700e5;
    public static final int mtrl_ic_cancel = 0x7f0700e6;
    public static final int mtrl_ic_error = 0x7f0700e7;
    public static final int mtrl_popupmenu_background = 0x7f0700e9;
    public static final int mtrl_popupmenu_background_dark = 0x7f0700ea;
    public static final int mtrl_tabs_default_indicator = 0x7f0700eb;
    public static final int navigation_empty_icon = 0x7f0700ec;
    /**
     * The notification_ names and notify_panel_notification_icon_bg run without gaps from
     * 0x7f0700ee to 0x7f0700f9.
     */
    public static final int notification_action_background = 0x7f0700ee;
    public static final int notification_bg = 0x7f0700ef;
    public static final int notification_bg_low = 0x7f0700f0;
    public static final int notification_bg_low_normal = 0x7f0700f1;
    public static final int notification_bg_low_pressed = 0x7f0700f2;
    public static final int notification_bg_normal = 0x7f0700f3;
    public static final int notification_bg_normal_pressed = 0x7f0700f4;
    public static final int notification_icon_background = 0x7f0700f5;
    public static final int notification_template_icon_bg = 0x7f0700f6;
    public static final int notification_template_icon_low_bg = 0x7f0700f7;
    public static final int notification_tile_bg = 0x7f0700f8;
    public static final int notify_panel_notification_icon_bg = 0x7f0700f9;
    /**
     * The values jump here from 0x7f0700f9 to 0x7f070192, a difference of 0x99, or 153, the widest
     * gap in the class.
     */
    public static final int test_custom_background = 0x7f070192;
    public static final int tooltip_frame_dark = 0x7f070193;
    public static final int tooltip_frame_light = 0x7f070194;
    /**
     * For cancel, del and ok, the background, normal and pressed variants each have their own
     * handle, nine values in a row from 0x7f070198 to 0x7f0701a0, so code that swaps a button's
     * drawable by state must name the exact constant for each state.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f070198;
    public static final int vigour_alert_dialog_btn_background_del = 0x7f070199;
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f07019a;
    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f07019b;
    public static final int vigour_alert_dialog_btn_normal_del = 0x7f07019c;
    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f07019d;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f07019e;
    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f07019f;
    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f0701a0;
    /**
     * The spelling hightlight is part of the name and must be used as is; a reference spelled any
     * other way does not compile.
     */
    public static final int vigour_btn_hightlight_background = 0x7f0701a1;
    public static final int vigour_btn_hightlight_background_normal = 0x7f0701a2;
    public static final int vigour_btn_hightlight_background_pressed = 0x7f0701a3;
    public static final int vigour_btn_normal_background = 0x7f0701a4;
    public static final int vigour_edittext_bold_line_background = 0x7f0701a5;
    public static final int vigour_edittext_line_background = 0x7f0701a6;
    public static final int vigour_seekbar_displaysize_progressdrawable = 0x7f0701a7;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 0x7f0701a8;
    public static final int vigour_seekbar_level_horizontal_light = 0x7f0701a9;
    /**
     * Names carry suffixes spelled both os2_5 and os25, as in vigour_seekbar_level_thumb_os25
     * below; they are distinct identifiers, and a caller must match each one letter for letter.
     */
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 0x7f0701aa;
    public static final int vigour_seekbar_level_thumb_light = 0x7f0701ab;
    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f0701ac;
    public static final int vigour_seekbar_level_thumb_os25 = 0x7f0701ad;
    public static final int vigour_seekbar_level_tick_mark = 0x7f0701ae;
    /**
     * This is the last and highest handle, 0x7f0701af, still inside the range that began at
     * 0x7f07005c.
     */
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 0x7f0701af;

    /**
     * The private constructor means no instance can be made from outside, which fits a class whose
     * members are all static; reading a field never needs an object.
     */
    private R$drawable() {
    }
}
