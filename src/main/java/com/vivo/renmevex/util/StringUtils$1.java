/*
 * An ArrayList that starts with four fixed strings, in the order added.
 */
package com.vivo.renmevex.util;

import java.util.ArrayList;

class StringUtils$1 extends ArrayList<String> {
    public StringUtils$1() {
        add("VIVO-CA");
        add("VIVO-FREE");
        add("VIVO-GUEST");
        add("VIVO-PORTAL");
    }
}
