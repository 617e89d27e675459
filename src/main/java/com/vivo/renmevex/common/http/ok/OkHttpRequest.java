package com.vivo.renmevex.common.http.ok;

import com.torviria.widget.toolbar.ButtonAnimator;
import com.vivo.renmevex.common.http.IExcuteRequest;
import com.vivo.renmevex.common.http.OnResultCall;

import util.ResourceCloser;

import network.ResultCallback;

import httpurl.UrlBuilder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import kotlin.io.path.d_2;

import okhttp3.q_2;
import okhttp3.s_2;
import okhttp3.u_2;
import okhttp3.w_2;
import okhttp3.x_2;

public class OkHttpRequest implements IExcuteRequest {
    public static final s_2 JSON;

    static {
        s_2 type = null;
        try {
            type = s_2.a("application/json; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        JSON = type;
    }
    @Override
    public void getRequest(String url, OnResultCall callBack) {
        ButtonAnimator aBuilder = new ButtonAnimator();
        aBuilder.setUrl(url);
        aBuilder.setMethod("GET", null);
        x_2 request = aBuilder.build();
        u_2 httpClient = OkClient.getInstance();
        ResultCallback callBackCall = new ResultCallback(callBack, 0);
        w_2.d(httpClient, request, false).b(callBackCall);
    }

    @Override
    public void getRequest(String url, Map<String, String> paramsMap, OnResultCall callBack) {
        q_2 httpUrl = null;
        try {
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.parse(null, url);
            httpUrl = urlBuilder.build();
        } catch (IllegalArgumentException ignored) {
        }
        //拼接参数，参数名和参数值做url编码
        UrlBuilder httpUrlBuild=httpUrl.g();
        // Each entry adds two items, the name and then the value. A null value still adds a null
        // item, so names and values stay paired. A null key throws "name == null".
        for (Map.Entry<String,String> entry: paramsMap.entrySet()){
            String key=entry.getKey();
            String value=entry.getValue();
            Objects.requireNonNull(key, "name == null");
            // The list is created on first use when the builder has none yet.
            if (httpUrlBuild.queryNamesAndValues == null) httpUrlBuild.queryNamesAndValues = new ArrayList<>();
            httpUrlBuild.queryNamesAndValues.add(q_2.a(key,0, key.length()
                    ," !\"#$&'(),/:;<=>?@[]\\^`{|}~",false,false,
                    true,true));
            httpUrlBuild.queryNamesAndValues.add(value != null ? q_2.a(value,0,value.length()
                    ," !\"#$&'(),/:;<=>?@[]\\^`{|}~",false,false,
                    true,true) : null);
        }

        ButtonAnimator requestBuilder=new ButtonAnimator();
        requestBuilder.url = httpUrlBuild.build();
        requestBuilder.setMethod("GET",null);
        x_2 request = requestBuilder.build();
        u_2 httpClient = OkClient.getInstance();
        ResultCallback callBackCall = new ResultCallback(callBack, 1);
        w_2.d(httpClient, request, false).b(callBackCall);
    }

    @Override
    public void postRequest(String url, String postBody, OnResultCall callBack) {
        // The body is encoded with the charset named by the media type. If that name is missing or
        // unknown, UTF-8 is used and "; charset=utf-8" is appended to the type. JSON as declared
        // names utf-8, so it is used directly.
        s_2 mediaType = OkHttpRequest.JSON;
        Charset charset = ResourceCloser.UTF_8;
        if (mediaType != null) {
            //取mediaType中声明的编码，没有时补上utf-8
            Charset typeCharset;
            try {
                String charsetName = mediaType.b;
                if (charsetName != null) {
                    typeCharset = Charset.forName(charsetName);
                } else {
                    typeCharset = null;
                }
            } catch (IllegalArgumentException e) {
                typeCharset = null;
            }
            if (typeCharset == null) {
                String typeWithCharset = mediaType + "; charset=utf-8";
                // The media type is cleared first, so a failed reparse leaves it null rather than
                // keeping the old type.
                mediaType = null;
                try {
                    mediaType = s_2.a(typeWithCharset);
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                charset = typeCharset;
            }
        }
        // A null postBody throws here. length counts bytes, not chars: "中" is one char but three
        // UTF-8 bytes.
        byte[] bytes = postBody.getBytes(charset);
        int length = bytes.length;
        long offset = 0;
        byte[] emptyBytes = ResourceCloser.EMPTY_BYTE_ARRAY;
        //检查offset和length是否在数组范围内
        if ((offset | length) < 0L || offset > bytes.length || bytes.length - offset < length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        d_2 requestBody = new d_2(mediaType, length, bytes);
        ButtonAnimator requestBuilder=new ButtonAnimator();
        requestBuilder.setUrl(url);
        requestBuilder.setMethod("POST",requestBody);
        x_2 request = requestBuilder.build();
        u_2 httpClient = OkClient.getInstance();
        ResultCallback callBackCall = new ResultCallback(callBack, 2);
        w_2.d(httpClient, request, false).b(callBackCall);
    }
}
