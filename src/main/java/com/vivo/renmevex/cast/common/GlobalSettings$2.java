/*
 * List that starts with one fixed entry, MTK6771.
 */
package com.vivo.renmevex.cast.common;

import java.util.ArrayList;

class GlobalSettings$2 extends ArrayList<String> {
    public GlobalSettings$2() {
        add("MTK6771");
    }
}
