package com.vivo.renmevex.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-retained int constants, 0 to 5, for annotated parameters and methods. Nothing is checked
 * at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface AuthorOrMutualStatus {
    int UNAUTHORIZED = 0;
    int AUTHORIZED = 1;
    int DENIED = 2;
    int MUTUAL_PAD_SCREEN = 3;
    int MUTUAL_SYSTEM_SCREEN = 4;
    int MUTUAL_COLLABORATION = 5;
}
