package com.vivo.connect.sdk.advertise;

import com.google.gson.annotations.SerializedName;

/**
 * Advertising configuration of one service, sent to the connect service as JSON.
 */
public class AdvertiseConfig {
    @SerializedName("service_id")
    private String serviceId;

    public AdvertiseConfig(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
