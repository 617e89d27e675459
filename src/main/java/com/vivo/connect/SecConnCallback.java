package com.vivo.connect;

/**
 * Outcome of switching the secure connection.
 */
public interface SecConnCallback {
    void onSecConnResult(SecConnResult result);
}
