/*
 * Single-method callback that receives a byte array payload to deliver.
 */
package com.vivo.renmevex.castsdk.source.httpServer.http;

public interface QuicCallback {
    void onData(byte[] data);
}
