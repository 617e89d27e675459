/*
 * Holds integer resource identifiers for the popup list window's animations as public static final
 * int constants in the Android R-class style, so other code refers to each resource by name. The
 * class is final and its constructor is private, so it serves only as a namespace for these
 * constants.
 */
package com.torviria.widget.popup;

public final class R$anim {

    /**
     * There are six enter animations, one for each pairing of up or down with center, left or
     * right, and six exit animations for the same pairings; four interpolator identifiers follow
     * them.
     */
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772053;

    public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772054;

    public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772055;

    public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772056;

    public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772057;

    public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772058;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772059;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772060;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772061;

    public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772062;

    public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772063;

    public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772064;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772065;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772066;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772067;

    public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772068;

    private R$anim() {
    }
}
