package tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Accepts every non-empty host name, as castsdk's SSLContextFactoryUtil does. */
public final class HostVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return !hostname.isEmpty();
    }
}
