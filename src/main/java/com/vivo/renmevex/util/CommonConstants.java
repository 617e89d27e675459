/*
 * Holds BASE_VALUE, fixed at zero by the static initializer.
 */
package com.vivo.renmevex.util;

import java.util.HashMap;

public abstract class CommonConstants {
    public static final int BASE_VALUE;

    static {
        BASE_VALUE = 0;
        new HashMap<>();
        new HashMap<>();
    }
}
