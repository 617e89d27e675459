/*
 * Callback receiving either a typed success value or a failure message.
 */
package com.vivo.renmevex.common.http;

public interface OnResultCall<T> {

    void onSuccess(T o);

    void onFail(String msg);
}
