package com.vivo.renmevex.cast.common;

/**
 * Plain holder for one input event, stored as type, code and value.
 */
public final class InputEvent2 {
    public int type;
    public int code;
    public int value;
}
