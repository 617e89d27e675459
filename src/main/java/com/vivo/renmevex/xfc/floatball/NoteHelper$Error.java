/*
 * Gson-serializable model with two strings read from the JSON keys playtime and errNo.
 */
package com.vivo.renmevex.xfc.floatball;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteHelper$Error implements Serializable {
    @SerializedName("playtime")
    public String playTime;
    @SerializedName("errNo")
    public String type;
}
