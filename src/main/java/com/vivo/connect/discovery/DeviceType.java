/*
 * Annotation type whose int constants label device kinds; each of the ten values 0 to 9 appears
 * once.
 */
package com.vivo.connect.discovery;

public @interface DeviceType {
    int TYPE_IPAD = 8;
    int TYPE_IPHONE = 7;
    int TYPE_IWATCH = 9;
    int TYPE_OTHER = 5;
    int TYPE_PAD = 1;
    int TYPE_PC = 4;
    int TYPE_PC_MAC = 6;
    int TYPE_PHONE = 0;
    int TYPE_PRINTER = 3;
    int TYPE_SMART = 2;
}
