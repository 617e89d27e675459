/*
 * Style resource identifiers for the popup list window: a base animation style, UP and DOWN
 * animation styles that each have Center, LEFT and RIGHT variants, a widget style and a plain
 * VListPopupWindow style. The private constructor keeps the class a holder of constants only.
 */
package com.torviria.widget.popup;

public final class R$style {

    public static final int Torviria_VListPopupWindow_Animation = 2131689727;

    public static final int Torviria_VListPopupWindow_Animation_DOWN = 2131689728;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_Center = 2131689729;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2131689730;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2131689731;

    public static final int Torviria_VListPopupWindow_Animation_UP = 2131689732;

    public static final int Torviria_VListPopupWindow_Animation_UP_Center = 2131689733;

    public static final int Torviria_VListPopupWindow_Animation_UP_LEFT = 2131689734;

    public static final int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2131689735;

    public static final int Torviria_VListPopupWindow_Widget = 2131689736;

    public static final int VListPopupWindow = 2131690050;

    private R$style() {
    }
}
