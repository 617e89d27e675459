/*
 * Sends asynchronous GET, GET-with-query and JSON POST requests through the shared OkClient
 * instance. Each call builds a Request, wraps the caller's OnResultCall in a ResultCallback and
 * enqueues it, so results arrive on OkHttp's dispatcher threads. The ResultCallback tag is 0, 1 or
 * 2 depending on which of the three methods made the call. The JSON media type is parsed once when
 * the class loads and is shared by every POST.
 */
package com.vivo.renmevex.common.http.ok;

import com.vivo.renmevex.common.http.IExcuteRequest;
import com.vivo.renmevex.common.http.OnResultCall;

import network.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public class OkHttpRequest implements IExcuteRequest {
    /**
     * This stays null if parsing fails; postRequest then has no media type to attach.
     */
    public static final MediaType JSON;

    static {
        MediaType type = null;
        try {
            type = MediaType.get("application/json; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        JSON = type;
    }
    @Override
    public void getRequest(String url, OnResultCall callBack) {
        Request.Builder aBuilder = new Request.Builder();
        aBuilder.url(url);
        // GET is given a null body because OkHttp rejects a body on GET.
        aBuilder.method("GET", null);
        Request request = aBuilder.build();
        OkHttpClient httpClient = OkClient.getInstance();
        // Tag 0 marks the plain GET path.
        ResultCallback callBackCall = new ResultCallback(callBack, 0);
        httpClient.newCall(request).enqueue(callBackCall);
    }

    @Override
    public void getRequest(String url, Map<String, String> paramsMap, OnResultCall callBack) {
        HttpUrl httpUrl = null;
        // HttpUrl.get throws IllegalArgumentException for a malformed url, which is swallowed
        // here. That leaves httpUrl null, so newBuilder below throws NullPointerException.
        try {
            httpUrl = HttpUrl.get(url);
        } catch (IllegalArgumentException ignored) {
        }
        //拼接参数，参数名和参数值做url编码
        HttpUrl.Builder httpUrlBuild=httpUrl.newBuilder();
        // Each entry adds the name and then the value, both query-encoded. A null value still
        // adds the name, so names and values stay paired. A null key throws "name == null".
        for (Map.Entry<String,String> entry: paramsMap.entrySet()){
            String key=entry.getKey();
            String value=entry.getValue();
            Objects.requireNonNull(key, "name == null");
            httpUrlBuild.addQueryParameter(key, value);
        }

        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url(httpUrlBuild.build());
        requestBuilder.method("GET",null);
        Request request = requestBuilder.build();
        OkHttpClient httpClient = OkClient.getInstance();
        // Tag 1 marks the GET-with-parameters path.
        ResultCallback callBackCall = new ResultCallback(callBack, 1);
        httpClient.newCall(request).enqueue(callBackCall);
    }

    @Override
    public void postRequest(String url, String postBody, OnResultCall callBack) {
        MediaType mediaType = OkHttpRequest.JSON;
        Charset charset = StandardCharsets.UTF_8;
        if (mediaType != null) {
            //取mediaType中声明的编码，没有时补上utf-8
            Charset typeCharset;
            try {
                // charset() throws IllegalArgumentException for a charset name it cannot load.
                // That case is handled the same as having no charset.
                typeCharset = mediaType.charset();
            } catch (IllegalArgumentException e) {
                typeCharset = null;
            }
            if (typeCharset == null) {
                // For example, "application/json" becomes "application/json; charset=utf-8". If
                // the reparse fails, mediaType ends up null while charset stays UTF-8.
                String typeWithCharset = mediaType + "; charset=utf-8";
                mediaType = null;
                try {
                    mediaType = MediaType.get(typeWithCharset);
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                // With the shared JSON type this branch is the one taken, and it yields UTF-8.
                charset = typeCharset;
            }
        }
        // A null postBody throws NullPointerException here, before any request is built.
        byte[] bytes = postBody.getBytes(charset);
        int length = bytes.length;
        long offset = 0;
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        //检查offset和length是否在数组范围内
        if ((offset | length) < 0L || offset > bytes.length || bytes.length - offset < length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        RequestBody requestBody = RequestBody.create(mediaType, bytes, (int) offset, length);
        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST",requestBody);
        Request request = requestBuilder.build();
        OkHttpClient httpClient = OkClient.getInstance();
        // Tag 2 marks the POST path.
        ResultCallback callBackCall = new ResultCallback(callBack, 2);
        httpClient.newCall(request).enqueue(callBackCall);
    }
}
