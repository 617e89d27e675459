/*
 * Builds the TLS material for both ends of a connection and keeps it in static fields: a Netty
 * server SslContext backed by a freshly generated RSA key pair and self-signed certificate, and a
 * client SSLContext, socket factory, trust manager array and hostname verifier. init must run
 * first; until then every getter returns null, and each later call rebuilds everything. The
 * certificate is assembled and signed by hand with spongycastle classes while the default locale
 * is switched to English. Two constant switches gate the getters, and the isSelf methods report
 * whether the matching objects were actually built.
 */
package com.vivo.renmevex.castsdk.common.net;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import b1.K_2;
import b1.T_2;
import b1.W_2;
import b1.Y_2;
import b1.b0_2;
import b1.e_2;
import b1.i;
import b1.l_2;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import o1.g_2;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.RuntimeOperatorException;
import org.spongycastle.operator.jcajce.b_2;
import org.spongycastle.util.f_2;

import u1.c_2;

import w1.A_2;
import w1.a_2;
import w1.h_2;
import w1.m_2;
import w1.u_2;
import w1.z_2;

public class SSLContextFactoryUtil {
    private static final String TAG = "SSLContextFactoryUtil";

    /**
     * 是否开启客户端https连接的开关 true open, false close
     */
    public static final boolean HTTPS_CLIENT_DEFAULT = true;
    /**
     * 是否开启服务端https连接的开关 true open, false close
     */
    public static final boolean HTTPS_SERVER_DEFAULT = true;
    //true open, false close
    private static final boolean openClientHttpsAll = HTTPS_CLIENT_DEFAULT;
    //true open, false close
    private static final boolean openServerHttps = HTTPS_SERVER_DEFAULT;
    // 用于netty server的sslContext
    private static SslContext sslContextForNettyServer;
    //用于client的sslContext
    private static SSLContext sslContextForClient;
    //用于client的sslSocketFactory
    private static SSLSocketFactory sslSocketFactory;
    //用于client的信任所有证书的TrustManagers
    private static TrustManager[] trustAllCertsManagers;
    //用于client的信任所有host的HostnameVerifier
    private static HostnameVerifier hostnameVerifier;

    /**
     * Assigned by init and read by setLocale during certificate generation, so certificate
     * generation needs init to have stored a context first.
     */
    private static Context mContext;

    /**
     * Eager singleton with no instance state; every field and method is static, so the instance
     * only routes calls such as getInstance().init(context).
     */
    private static SSLContextFactoryUtil INSTANCE = new SSLContextFactoryUtil();

    public static SSLContextFactoryUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new array holding one X509TrustManager on each call; init stores it before
     * building the client SSLContext from it.
     */
    private static TrustManager[] getTrustAllCerts() {
        x.b_2.z0(TAG, "getTrustAllCerts ");
        // Create a trust manager that does not validate certificate chains
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain == null) {
                    throw new IllegalArgumentException("checkClientTrusted: X509Certificate array is null");
                }

                if (!(chain.length > 0)) {
                    throw new IllegalArgumentException("checkClientTrusted: X509Certificate is empty");
                }

                if (!(null != authType && authType.length() != 0)) {
                    throw new CertificateException("checkClientTrusted: AuthType is null");
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Only the shape of the input is checked: a null or empty chain throws
                // IllegalArgumentException and a null or empty authType throws
                // CertificateException; the certificates themselves are not examined.
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }

                if (!(chain.length > 0)) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }

                if (!(null != authType && authType.length() != 0)) {
                    throw new CertificateException("checkServerTrusted: AuthType is null");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Returns an empty array, not null, so callers can iterate it without a null
                // check.
                return new X509Certificate[]{};
            }
        }};
    }

    private static HostnameVerifier getTrustAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Returns false only for an empty host name; a null hostname throws
                // NullPointerException, and the session is not consulted.
                return !hostname.isEmpty();
            }
        };
    }

    private static SSLContext getTrustAllSSLContext() {
        x.b_2.z0(TAG, "getTrustAllSSLContext ");
        // Install the all-trusting trust manager
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Reads the trustAllCertsManagers field, so init must assign it before calling this;
            // the null key managers mean no client certificate is configured.
            sslContext.init(null, trustAllCertsManagers, new SecureRandom());
            x.b_2.z0(TAG, "getTrustAllSSLContext SSLContext = " + sslContext);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is logged as a stack trace and reported as null, which makes init also set
            // the socket factory and hostname verifier to null.
            return null;
        }
    }

    /**
     * init 构建client所需的ssl资源，以及netty server中https所需的自签名证书资源
     */
    public static void init(Context context) {
        // mContext must be set before the server context is generated, because certificate
        // generation calls setLocale, which reads it.
        mContext = context;

        // 自签名生成
        sslContextForNettyServer = SSLContextFactoryUtil.generateRandomSslContextForNettyServer();
        // ssl开启校验失败的问题
        trustAllCertsManagers = SSLContextFactoryUtil.getTrustAllCerts();
        // The order matters: the trust managers are built on the previous line and this call reads
        // them from the static field.
        sslContextForClient = SSLContextFactoryUtil.getTrustAllSSLContext();
        // The factory and verifier are set or cleared together with the client context, so
        // isSelfClientSupportHttps sees a consistent state.
        if (sslContextForClient != null) {
            sslSocketFactory = sslContextForClient.getSocketFactory();
            hostnameVerifier = SSLContextFactoryUtil.getTrustAllHostnameVerifier();
        } else {
            sslSocketFactory = null;
            hostnameVerifier = null;
        }

        x.b_2.z0(TAG, "openClientHttpsAll: " + openClientHttpsAll + ", openServerHttps: " + openServerHttps);
        x.b_2.z0(TAG, "selfServerHttps: " + SSLContextFactoryUtil.isSelfNettySeverSupportHttps() +
                ", selfClientHttps: " + SSLContextFactoryUtil.isSelfClientSupportHttps());
    }

    private static KeyPair generateRandomKeyPair() throws NoSuchAlgorithmException {
        // Each call creates a new 2048-bit RSA pair from a fresh SecureRandom, so every init
        // yields a different server key and certificate.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(2048, new SecureRandom());
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        return keyPair;
    }

    private static final String SUBJECT = "C=CN, CN=Example";
    private static final String ISSUER = "C=CN, CN=Example";

    /**
     * Changes the JVM default locale and sets the locale on the configuration object returned by
     * mContext's resources; a null mContext throws NullPointerException.
     */
    private static void setLocale(Locale newLocale) {
        Locale.setDefault(newLocale);
        Configuration config = mContext.getResources().getConfiguration();
        config.setLocale(newLocale);
        config.setLocales(new LocaleList(newLocale));
        mContext.createConfigurationContext(config);
    }

    /**
     * 用给定的公私钥生成自签名证书
     */
    private static X509Certificate generateRandomCertificate(KeyPair keyPair) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException,
            SignatureException, CertificateException, OperatorCreationException {

        // The current default is saved so it can be put back before returning; everything in
        // between runs with Locale.ENGLISH as the default.
        Locale origin = Locale.getDefault();
        setLocale(Locale.ENGLISH);

        c_2 issuerDN = new c_2();
        // Every generated certificate gets serial number one.
        BigInteger serNumber = BigInteger.ONE;
        // Starts validity one year back: 1 × 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms, and
        // the leading 1L makes the product a long so it cannot overflow int.
        Date notBefore = new Date(System.currentTimeMillis() - 1L * 365 * 24 * 60 * 60 * 1000);
        // The end of validity is a fixed epoch-millisecond value that does not depend on the
        // current time.
        Date notAfter = new Date(253402300799000L);
        c_2 subjectDN = new c_2();
        u_2 subPubKeyInfo =
                u_2.f(keyPair.getPublic()
                        .getEncoded());
        A_2 n_notBefore = new A_2(notBefore);
        A_2 n_notAfter = new A_2(notAfter);
        b0_2 vf = new b0_2(true, 0, new i(2L), 0);
        i vsn = new i(serNumber);
        Hashtable element = new Hashtable();
        Vector order = new Vector();

        String JCA_SIGNATURE = "SHA256WithRSA";

        t.c_2 helper = new t.c_2(1);

        b_2 builder = new b_2();
        builder.a = helper;

        Signature sig = null;
        a_2 sigAlgId = null;
        String sigAlgName = null;

        sigAlgName = f_2.e(JCA_SIGNATURE);
        l_2 algOID = (l_2) R1.c_2.a.get(sigAlgName);
        // An algorithm name with no entry in R1.c_2.a fails here with IllegalArgumentException,
        // which generateRandomSslContextForNettyServer does not catch.
        if (algOID == null) {
            throw new IllegalArgumentException("Unknown signature type requested: " + sigAlgName);
        }
        if (R1.c_2.b.contains(algOID)) {
            sigAlgId = new a_2(algOID);
        } else {
            HashMap algParams = R1.c_2.c;
            if (algParams.containsKey(sigAlgName)) {
                sigAlgId = new a_2(algOID, (e_2) algParams.get(sigAlgName));
            } else {
                sigAlgId = new a_2(algOID, T_2.a);
            }
        }

        // 摘要算法查找（结果未使用）
        l_2 digestAlgOID = null;
        if (R1.c_2.d.contains(algOID)) {
            digestAlgOID = o1.c_2.l;
        }
        if (sigAlgId.a.equals(o1.c_2.t)) {
            ((g_2) sigAlgId.b).getClass();
        } else {
            digestAlgOID = (l_2) R1.c_2.e.get(algOID);
        }

        PrivateKey privateKey = keyPair.getPrivate();
        org.spongycastle.operator.jcajce.a_2 out = null;
        try {
            // Any GeneralSecurityException from creating or initialising the Signature is rethrown
            // as OperatorCreationException, which the caller catches and turns into a null server
            // context.
            sig = builder.a(sigAlgId);
            sig.initSign(privateKey);
            out = new org.spongycastle.operator.jcajce.a_2();
            out.a = sig;
        } catch (GeneralSecurityException e) {
            throw new OperatorCreationException("cannot create signer: " + e.getMessage(), e);
        }

        m_2 extGen = null;
        if (!order.isEmpty()) {
            w1.l_2[] extensions = new w1.l_2[order.size()];

            for (int i = 0; i != order.size(); i++) {
                extensions[i] = (w1.l_2) element.get(order.elementAt(i));
            }

            extGen = new m_2();
            extGen.a = new Hashtable<>();
            extGen.b = new Vector<>();
            for (int j = 0; j != extensions.length; j++) {
                w1.l_2 ext = extensions[j];
                extGen.b.addElement(ext.a);
                extGen.a.put(ext.a, ext);
            }
            extGen.f(w1.l_2.e);
        }

        z_2 tbsCert = null;
        // Fields are appended in the order an X.509 TBSCertificate requires (version, serial,
        // signature algorithm, issuer, validity, subject, public key info), and changing that
        // order would produce a structure that fails the later verify.
        if (subPubKeyInfo != null) {
            D.a_2 v = new D.a_2(6);
            v.t(vf);
            v.t(vsn);
            v.t(sigAlgId);
            v.t(issuerDN);
            D.a_2 validity = new D.a_2(6);
            validity.t(n_notBefore);
            validity.t(n_notAfter);
            v.t(new Y_2(validity));
            v.t(subjectDN);
            v.t(subPubKeyInfo);
            if (extGen != null) {
                v.t(new b0_2(true, 3, extGen, 0));
            }
            tbsCert = z_2.f(new Y_2(v));
        } else {
            throw new IllegalStateException("not all mandatory fields set in V3 TBScertificate generator");
        }
        Set disabledAlgorithms = y1.c_2.a;
        X509CertificateHolder h;
        try {
            // Writing tbsCert through dOut into out, whose field a holds the initialised
            // Signature, supplies the bytes that out.a.sign() signs next.
            W_2 dOut = new W_2(out, 0);
            dOut.U(tbsCert);
            out.close();

            byte[] signature;
            try {
                signature = out.a.sign();
            } catch (SignatureException e) {
                throw new RuntimeOperatorException("exception obtaining signature: " + e.getMessage(), e);
            }

            // The outer certificate is the sequence of tbsCert, the same algorithm identifier and
            // the signature bytes.
            D.a_2 v = new D.a_2(6);
            v.t(tbsCert);
            v.t(sigAlgId);
            v.t(new K_2(signature, 0));
            h_2 cert = h_2.f(new Y_2(v));
            h = new X509CertificateHolder(cert);
        } catch (IOException e) {
            throw new IllegalStateException("cannot produce certificate signature");
        }

        org.spongycastle.cert.jcajce.b_2 converter = new org.spongycastle.cert.jcajce.b_2();
        converter.a = new t.c_2(12);

        X509Certificate cert = converter.a(h);
        // checkValidity passes because notBefore lies a year in the past, and verify with the
        // pair's own public key confirms the self-signature; either one throws on mismatch.
        cert.checkValidity(new Date());
        cert.verify(keyPair.getPublic());
        setLocale(origin);
        return cert;
    }

    /**
     * 用于generateRandomSslContextForNettyServer默认配置 该SslContext通过随机生成公私钥私有证书构建
     */
    public static SslContext generateRandomSslContextForNettyServer() {
        // On success it returns a server SslContext from the new private key and certificate; the
        // catches cover only checked exceptions, so runtime exceptions from generation propagate
        // to init.
        SslContext sslContext = null;
        // 生成随机的私有证书与公私钥
        try {
            KeyPair entityKeyPair = generateRandomKeyPair();
            X509Certificate entityCert = generateRandomCertificate(entityKeyPair);

            // 用于构建SslContext
            return SslContextBuilder.forServer(entityKeyPair.getPrivate(), entityCert).build();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchProviderException e1) {
            e1.printStackTrace();
        } catch (CertificateException e1) {
            e1.printStackTrace();
        } catch (OperatorCreationException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SSLException e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches, so the result is null and
        // isSelfNettySeverSupportHttps then reports false.
        x.b_2.J(TAG, "generateRandomSslContextForNettyServer error, return null.");
        return sslContext;
    }

    public static SslContext getSslContextForNettyServer() {
        // Both switches are constant true, so the getters return the stored fields, which stay
        // null until init has run.
        return openServerHttps ? sslContextForNettyServer : null;
    }

    public static boolean isSelfNettySeverSupportHttps() {
        return openServerHttps && sslContextForNettyServer != null;
    }

    public static SSLContext getSslContextForClient() {
        return openClientHttpsAll ? sslContextForClient : null;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return openClientHttpsAll ? sslSocketFactory : null;
    }

    public static TrustManager[] getTrustAllCertsManagers() {
        return openClientHttpsAll ? trustAllCertsManagers : null;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return openClientHttpsAll ? hostnameVerifier : null;
    }

    public static boolean isSelfClientSupportHttps() {
        // Client HTTPS counts as available only when the context, factory, trust managers and
        // verifier were all built.
        return openClientHttpsAll && sslContextForClient != null
                && sslSocketFactory != null && trustAllCertsManagers != null && hostnameVerifier != null;
    }
}
