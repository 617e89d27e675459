/*
 * Integer codes for floating, full-screen and background display modes.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public @interface DisplayScreenType {
    final int FLOATING_SCREEN = 1;
    final int FULL_SCREEN = 2;
    final int BACKGROUND_SCREEN = 3;

}
