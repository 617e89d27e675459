/*
 * Builds a timestamped record of a device id and the side, client or server, that produced it,
 * with Gson annotations keeping the JSON keys in snake_case. Code creates instances through the
 * two factories because the constructor is private, and each factory stamps the current time.
 * Direction has no setter, while the device id and time can be changed afterwards.
 */
package com.vivo.renmevex.common.netty.bean;

import helper.ToStringHelper;

import com.google.gson.annotations.SerializedName;

public class WsSecondary {
    public static final String DIRECTION_FROM_CLIENT = "client";
    public static final String DIRECTION_FROM_SERVER = "server";
    @SerializedName("device_id")
    private String device_id;
    @SerializedName("direction")
    private String direction;
    @SerializedName("last_time")
    private long last_time;

    private WsSecondary(String device_id, long last_time, String direction) {
        this.last_time = last_time;
        this.device_id = device_id;
        this.direction = direction;
    }

    public static WsSecondary newWsSecondaryFromClient(String deviceId) {
        // last_time is the wall-clock time in milliseconds since the epoch at the moment the
        // record is created.
        return new WsSecondary(deviceId, System.currentTimeMillis(), DIRECTION_FROM_CLIENT);
    }

    public static WsSecondary newWsSecondaryFromServer(String deviceId) {
        return new WsSecondary(deviceId, System.currentTimeMillis(), DIRECTION_FROM_SERVER);
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getDirection() {
        return this.direction;
    }

    public long getLast_time() {
        return this.last_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    @Override
    public String toString() {
        // The text labels device_id as easyshareId, so log searches need that label rather than
        // the JSON key device_id.
        StringBuilder sb = new StringBuilder("WsSecondary{easyshareId='");
        sb.append(this.device_id);
        sb.append('\'');
        sb.append(", last_time=");
        sb.append(this.last_time);
        sb.append(", direction='");
        return ToStringHelper.appendStringAndClose(sb, this.direction, "'}");
    }
}
