/*
 * Forwards each of the three request calls unchanged to one executor, chosen once in the
 * constructor and kept for the object's life.
 */
package com.vivo.renmevex.common.http;

import com.vivo.renmevex.common.http.ok.OkHttpRequest;
import com.vivo.renmevex.common.http.other.OtherHttpRequest;

import java.util.Map;

public class HttpProxyRequest implements IExcuteRequest {

    private IExcuteRequest excutor;

    public HttpProxyRequest(HttpEnum httpEnum) {
        // Calling equals on the constant means a null argument yields false, so null, like NORMAL,
        // selects OtherHttpRequest.
        if (HttpEnum.OKHTTP.equals(
                httpEnum)) {
            excutor = new OkHttpRequest();
        } else {
            excutor = new OtherHttpRequest();
        }
    }

    @Override
    public void postRequest(String url, String parameter, final OnResultCall call) {
        excutor.postRequest(url, parameter, call);
    }

    @Override
    public void getRequest(String url, OnResultCall call) {
        excutor.getRequest(url, call);
    }

    @Override
    public void getRequest(String url, Map<String, String> map, OnResultCall call) {
        excutor.getRequest(url, map, call);
    }
}
