/*
 * Implements IExcuteRequest with empty bodies. Every call returns at once without sending anything
 * or invoking the callback.
 */
package com.vivo.renmevex.common.http.other;

import com.vivo.renmevex.common.http.IExcuteRequest;
import com.vivo.renmevex.common.http.OnResultCall;

import java.util.Map;

/**
 * Http使用其他库时的实现类
 *
 */
public class OtherHttpRequest implements IExcuteRequest {
    @Override
    public void getRequest(String url, OnResultCall callBack) {

    }

    @Override
    public void getRequest(String url, Map<String, String> paramsMap, OnResultCall callBack) {

    }

    @Override
    public void postRequest(String url, String postBody, OnResultCall callBack) {

    }
}
