/*
 * Gson-mapped event with playtime, type and status; the initializer's defaults of 15000, 0 and 0
 * remain for any key absent from the JSON.
 */
package com.vivo.renmevex.xfc.floatball;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BallSocketHandle$EventBall implements Serializable {
    @SerializedName("playtime")
    public int playTime;
    @SerializedName("type")
    public int type;
    @SerializedName("status")
    public int status;

    {
        this.playTime = 15000;
        this.type = 0;
        this.status = 0;
    }
}
