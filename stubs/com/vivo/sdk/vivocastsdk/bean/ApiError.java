// Stand-in for com.vivo.sdk.vivocastsdk.bean.ApiError of the phone maker's cast SDK (not served by any registry).
package com.vivo.sdk.vivocastsdk.bean;

public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
