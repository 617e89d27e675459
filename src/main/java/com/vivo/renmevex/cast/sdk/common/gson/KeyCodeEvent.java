/*
 * Gson model for a key event, serialized as "action", "keycode" and "metastate". It has plain
 * getters and setters and a toString for logging. The constructor takes its arguments in the same
 * order as the fields, so callers must pass the action first and the meta-state last.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

public class KeyCodeEvent {
    @SerializedName("action")
    private int action;
    @SerializedName("keycode")
    private int keycode;
    @SerializedName("metastate")
    private int metastate;

    public KeyCodeEvent(int action2, int keycode2, int metastate2) {
        this.action = action2;
        this.keycode = keycode2;
        this.metastate = metastate2;
    }

    public int getAction() {
        return this.action;
    }

    public int getKeycode() {
        return this.keycode;
    }

    public int getMetastate() {
        return this.metastate;
    }

    public void setAction(int action2) {
        this.action = action2;
    }

    public void setKeycode(int keycode2) {
        this.keycode = keycode2;
    }

    public void setMetastate(int metastate2) {
        this.metastate = metastate2;
    }

    public String toString() {
        return "KeyCodeEvent{action=" + this.action + ", keycode=" + this.keycode + ", metastate=" + this.metastate + '}';
    }
}
