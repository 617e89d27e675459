package com.vivo.connect.parames;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies one connection of one service for accept, reject and disconnect. Sent to the service
 * as JSON.
 */
public class CommonOptions {
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("error_code")
    private int errorCode;

    public CommonOptions() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "CommonOptions{deviceId=" + deviceId + ", serviceId=" + serviceId + ", errorCode="
                + errorCode + "}";
    }
}
