package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The NTP: exchange: the sink sends t1, the phone adds its receive time t2 and its send time t3.
 */
public final class NtpEvent {
    @SerializedName("t1")
    private long t1;
    @SerializedName("t2")
    private long t2;
    @SerializedName("t3")
    private long t3;

    public long getT1() {
        return t1;
    }

    public void setT2(long t2) {
        this.t2 = t2;
    }

    public void setT3(long t3) {
        this.t3 = t3;
    }
}
