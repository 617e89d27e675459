/*
 * Common request contract: one POST with a body string and two GETs, each reporting back through
 * OnResultCall.
 */
package com.vivo.renmevex.common.http;

import java.util.Map;

public interface IExcuteRequest {

    void postRequest(String url, String parameter, final OnResultCall call);

    void getRequest(String url,  OnResultCall call);

    void getRequest(String url,  Map<String ,String > map,OnResultCall call);

}
