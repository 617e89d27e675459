package com.vivo.renmevex.cast.common;

/**
 * Plain holder for one input event, stored as type, action, code, value and id.
 */
public final class InputEvent2 {
    public int type;
    public int action;
    public int id;
    public int code;
    public int value;
}
