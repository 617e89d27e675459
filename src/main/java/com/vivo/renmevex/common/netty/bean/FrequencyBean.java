/*
 * Holds the p2p and wlan frequency ints with plain accessors. Both start at -1, and Gson keeps -1
 * for any key missing from the JSON, because the class has a no-arg constructor that runs these
 * initializers.
 */
package com.vivo.renmevex.common.netty.bean;

/**
 * 客户端端获取连接频率信息的bean
 */

public class FrequencyBean {
    //p2p 通道频率信息,默认值-1
    int p2pFrequency = -1;
    //wlan 通道频率信息,默认值-1
    int wlanFrequency = -1;

    public int getP2pFrequency() {
        return p2pFrequency;
    }

    public int getWlanFrequency() {
        return wlanFrequency;
    }

    public void setP2pFrequency(int p2pFrequency) {
        this.p2pFrequency = p2pFrequency;
    }

    public void setWlanFrequency(int wlanFrequency) {
        this.wlanFrequency = wlanFrequency;
    }
}
