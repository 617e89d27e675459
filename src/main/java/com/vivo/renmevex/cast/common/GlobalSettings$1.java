/*
 * List that starts with two fixed entries, MTK6833 and then MTK6893.
 */
package com.vivo.renmevex.cast.common;

import java.util.ArrayList;

class GlobalSettings$1 extends ArrayList<String> {
    public GlobalSettings$1() {
        add("MTK6833");
        add("MTK6893");
    }
}
