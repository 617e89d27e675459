package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of HttpResponses.writeRely: a message and a result code.
 */
public final class Rely {
    @SerializedName("msg")
    private final String msg;
    @SerializedName("code")
    private final int code;

    public Rely(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
