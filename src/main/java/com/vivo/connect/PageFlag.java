/*
 * Annotation type naming two int page flag values, 1 and 2.
 */
package com.vivo.connect;

public @interface PageFlag {
   int DUAL_CONNECT = 1;
   int IWATCH_CONNECT = 2;
}
