/*
 * Gson model for a command message with a numeric action, an id and a text payload. toString maps
 * action codes 0 to 6 to readable names for logging, while the serialized form keeps the raw
 * integer.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

public class CommandEvent {
    @SerializedName("action")
    private int action;
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;

    public CommandEvent(int action2, int id2, String text2) {
        this.action = action2;
        this.id = id2;
        this.text = text2;
    }

    /**
     * Only toString calls this. Codes outside 0..6 print an empty name, so action 9 appears as
     * "action=, id=...".
     */
    private String actionToString(int action2) {
        switch (action2) {
            case 0:
                return "COMMAND_BACK_OR_SCREEN_ON";
            case 1:
                return "COMMAND_CHANGE_IMAGE_QUALITY";
            case 2:
                return "COMMAND_CHANGE_AUDIO_STATE";
            case 3:
                return "COMMAND_MOUSE_DRAG";
            case 4:
                return "COMMAND_CHANGE_CALL_STATE";
            case 5:
                return "COMMAND_CHANGE_SHOW_NOTIFICATION";
            case 6:
                return "COMMAND_REQUEST_KEY_FRAME";
            default:
                return "";
        }
    }

    public int getAction() {
        return this.action;
    }

    public int getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public void setAction(int action2) {
        this.action = action2;
    }

    public void setId(int id2) {
        this.id = id2;
    }

    public void setText(String text2) {
        this.text = text2;
    }

    public String toString() {
        return "CommandEvent{action=" + actionToString(this.action) + ", id=" + this.id + ", text='" + this.text + "'}";
    }
}
