package com.vivo.renmevex.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-retained selectors for which dialog to show. Values run from 1 to 4, and there is no
 * zero.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface ShowDialogType {
    int SHOW_KEYBOARD_AND_MOUSE_DIALOG = 1;
    int SHOW_SYSTEM_SCREEN_RECORDING_DIALOG = 2;
    int SHOW_PAD_SCREEN_DIALOG = 3;
    int SHOW_SYSTEM_SCREEN_OR_KEYBOARD = 4;
}
