package com.vivo.connect;

/**
 * Outcome of a bind request.
 */
public interface BindCallback {
    void onBindResult(BindResult result);
}
