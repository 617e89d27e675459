// Stand-in for com.vivo.car.annotations.ApiVersion of the phone maker's cast SDK (not served by any registry).
// The SDK API levels the monitors check against.
package com.vivo.car.annotations;

public enum ApiVersion {
    API_1(1);

    private final int apiVersion;

    ApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getApiVersion() {
        return apiVersion;
    }
}
