/*
 * Integer usage-state codes from -1 for unknown through 2 for starting, usable on fields, methods
 * and parameters.
 */
package com.vivo.connbase.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface CCUsingState {
    int unKnown = -1;
    int unUse = 0;
    int using = 1;
    int starting = 2;
}
