package com.vivo.renmevex.common.http.ok;

import tls.AppMuteConsumer;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.http.HttpConfig;

import util.ResourceCloser;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import platform.FileTypeRegistry;

import network.ClientDns;

import okhttp3.t_2;
import okhttp3.u_2;

public class OkClient {
    public volatile static u_2 httpClient;

    /**
     * Builds one shared client lazily with double-checked locking. httpClient is volatile, so a
     * thread that sees it non-null also sees it fully built.
     */
    public static u_2 getInstance() {

        if (httpClient == null) {
            synchronized (OkClient.class){
                if (httpClient == null) {
                    // This has to run before sslVerifier, sslSocketFactory and trustManagers are
                    // read below.
                    CastCommonUtils.init(MibeRaApplication.instance.getApplicationContext());
                    u_2 defaultClient = new u_2(new t_2());
                    t_2 builder = new t_2(defaultClient);
                    builder.b = Proxy.NO_PROXY;
                    AppMuteConsumer hostnameVerifier = CastCommonUtils.hostVerifier;
                    // If any of these checks throws, httpClient stays null, and the next call
                    // tries the whole build again.
                    if (hostnameVerifier == null) {
                        throw new NullPointerException("hostnameVerifier == null");
                    }
                    builder.m = hostnameVerifier;
                    SSLSocketFactory socketFactory = CastCommonUtils.socketFactory;
                    // trustManagers must be non-empty and hold an X509TrustManager at index 0;
                    // otherwise this line throws before the null checks run.
                    X509TrustManager trustManager = (X509TrustManager) CastCommonUtils.trustManagers[0];
                    if (socketFactory == null) {
                        throw new NullPointerException("sslSocketFactory == null");
                    }
                    if (trustManager == null) {
                        throw new NullPointerException("trustManager == null");
                    }
                    builder.k = socketFactory;
                    builder.l = FileTypeRegistry.INSTANCE.buildChainCleaner(trustManager);
                    builder.r = ClientDns.INSTANCE;
                    // HttpConfig.connetTimeout and readTimeout are both read as seconds.
                    builder.w = ResourceCloser.checkDuration(HttpConfig.connetTimeout, TimeUnit.SECONDS);
                    builder.x = ResourceCloser.checkDuration(HttpConfig.readTimeout, TimeUnit.SECONDS);
                    httpClient = new u_2(builder);
                }
            }
        }
        return httpClient;
    }
}
