package com.vivo.connect;

/**
 * Outcome of the account login prompt.
 */
public interface AccountLoginCallback {
    void onAccountLogin(int loginResult);
}
