package com.vivo.renmevex.common.gson;

/**
 * One result of the Wi-Fi diagnosis sent to the PC (NETWORK_DIAGNOSTIC): type 0 signal, 1
 * frequency band, 2 interference; result 0 good, 1 fair, 2 poor; errorCode 1 when the check failed.
 */
public class WifiStatus {
    private int type;
    private String uid;
    private int result;
    private int errorCode;
    private String errorMsg;
    private String suggestion;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
