package tls;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The client side's trust manager for the PC's self-signed certificates: any non-empty chain with
 * an auth type is accepted, as in castsdk's SSLContextFactoryUtil.
 */
public final class CustomTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, "checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, "checkServerTrusted");
    }

    private static void check(X509Certificate[] chain, String authType, String name) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException(name + ": X509Certificate array is null");
        }
        if (chain.length == 0) {
            throw new IllegalArgumentException(name + ": X509Certificate is empty");
        }
        if (authType == null || authType.length() == 0) {
            throw new CertificateException(name + ": AuthType is null");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
