/*
 * Lazily builds one shared OkHttpClient and hands the same instance to every caller, using
 * double-checked locking on the class lock. The first caller runs CastCommonUtils.init, then takes
 * its host verifier, socket factory and first trust manager. It copies a default client's builder
 * and sets no proxy, system DNS and timeouts from HttpConfig. If any TLS piece is missing, a
 * NullPointerException escapes before the field is assigned, so the next call tries the whole
 * build again.
 */
package com.vivo.renmevex.common.http.ok;

import tls.HostVerifier;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.http.HttpConfig;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkClient {
    /**
     * volatile lets threads that skip the lock see a fully built client rather than a partly
     * published one.
     */
    public volatile static OkHttpClient httpClient;

    public static OkHttpClient getInstance() {

        if (httpClient == null) {
            synchronized (OkClient.class){
                // The second check inside the lock means threads that queued behind the first
                // builder get its client and do not build another.
                if (httpClient == null) {
                    // This runs before the CastCommonUtils static fields are read below, and the
                    // build depends on that order.
                    CastCommonUtils.init(MibeRaApplication.instance.getApplicationContext());
                    OkHttpClient defaultClient = new OkHttpClient();
                    OkHttpClient.Builder builder = defaultClient.newBuilder();
                    builder.proxy(Proxy.NO_PROXY);
                    HostVerifier hostnameVerifier = CastCommonUtils.hostVerifier;
                    if (hostnameVerifier == null) {
                        throw new NullPointerException("hostnameVerifier == null");
                    }
                    builder.hostnameVerifier(hostnameVerifier);
                    SSLSocketFactory socketFactory = CastCommonUtils.socketFactory;
                    // The cast and index run before the null checks, so a null array throws
                    // NullPointerException, an empty one throws ArrayIndexOutOfBoundsException,
                    // and a non-X509 entry throws ClassCastException.
                    X509TrustManager trustManager = (X509TrustManager) CastCommonUtils.trustManagers[0];
                    if (socketFactory == null) {
                        throw new NullPointerException("sslSocketFactory == null");
                    }
                    if (trustManager == null) {
                        throw new NullPointerException("trustManager == null");
                    }
                    // Also builds the certificate chain cleaner from trustManager.
                    builder.sslSocketFactory(socketFactory, trustManager);
                    builder.dns(Dns.SYSTEM);
                    // Both timeouts read the HttpConfig values as seconds.
                    builder.connectTimeout(HttpConfig.connetTimeout, TimeUnit.SECONDS);
                    builder.readTimeout(HttpConfig.readTimeout, TimeUnit.SECONDS);
                    // The field is written only after build() returns, so a throw anywhere above
                    // leaves it null.
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }
}
