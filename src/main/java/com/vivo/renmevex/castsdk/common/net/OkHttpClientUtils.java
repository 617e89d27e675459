/*
 * Creates an okhttp3 t_2 object set up for HTTPS: it first initialises the shared
 * SSLContextFactoryUtil with the context, then copies that helper's socket factory, first trust
 * manager and hostname verifier into fields k, l and m, and sets field b to Proxy.NO_PROXY. A
 * missing factory, trust manager or verifier stops the build with NullPointerException instead of
 * returning a partly filled object.
 */
package com.vivo.renmevex.castsdk.common.net;

import V0.g_2;

import android.content.Context;

import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.t_2;

public class OkHttpClientUtils {
    /**
     * OkHttp https 解决证书验证失败的问题
     */
    public static t_2 getOkHttpsBasicBuilder(Context context) {
        // init is static and runs on every call, so each builder request regenerates the server
        // key pair, the certificate and all client SSL objects.
        SSLContextFactoryUtil.getInstance().init(context);
        t_2 builder = new t_2();
        builder.b = Proxy.NO_PROXY;

        // 添加允许使用安全套接字访问的client
        SSLSocketFactory sslSocketFactory = SSLContextFactoryUtil.getInstance().getSslSocketFactory();
        // The cast holds because getTrustAllCerts builds a one-element array whose only entry is
        // an X509TrustManager.
        X509TrustManager trustManager =
                (X509TrustManager) SSLContextFactoryUtil.getInstance().getTrustAllCertsManagers()[0];
        // A null factory means getTrustAllSSLContext failed inside init, which then also cleared
        // the hostname verifier.
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        }
        if (trustManager == null) {
            throw new NullPointerException("trustManager == null");
        }
        builder.k = sslSocketFactory;
        builder.l = g_2.a.c(trustManager);

        // 根据host匹配ssl 校验的策略
        HostnameVerifier hostnameVerifier = SSLContextFactoryUtil.getInstance().getHostnameVerifier();
        if (hostnameVerifier == null) {
            throw new NullPointerException("hostnameVerifier == null");
        }
        builder.m = hostnameVerifier;
        return builder;
    }

}
