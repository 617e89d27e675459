/*
 * Chooses the executor HttpProxyRequest builds: OKHTTP for OkHttpRequest, otherwise
 * OtherHttpRequest.
 */
package com.vivo.renmevex.common.http;

public enum HttpEnum {
    OKHTTP,
    NORMAL
}
