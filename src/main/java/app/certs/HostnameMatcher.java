/*
 * Checks, as a HostnameVerifier, whether the leaf certificate of a TLS session covers a hostname.
 * IP literals are compared to iPAddress subject alternative names, and other names to dNSName
 * entries, where a single leftmost wildcard label is allowed. getSubjectAltNamesOfType extracts
 * the entries of one GeneralName tag and feeds both matching paths and getAllSubjectAltNames. Only
 * subject alternative names are consulted, never the subject's common name.
 */
package app.certs;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class HostnameMatcher implements HostnameVerifier {

    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    @Override
    public final boolean verify(String host, SSLSession sSLSession) {
        boolean verified = false;
        try {
            // Only element 0 of the peer certificates is checked. An SSLException, including an
            // unverified peer, leaves the result false.
            verified = matchesHostname(host, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
        }
        return verified;
    }

    public static boolean matchesHostname(String hostname, X509Certificate cert) {
        if (Util.verifyAsIpAddress(hostname)) {
            return matchIpAddress(hostname, cert);
        }
        String lowerCase = hostname.toLowerCase(Locale.US);
        // Tag 2 is the dNSName type. The hostname is lowercased once here, and matchDns lowercases
        // each pattern, so the comparison ignores case.
        for (String pattern : (List<String>) getSubjectAltNamesOfType(cert, 2)) {
            if (matchDns(lowerCase, pattern)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchIpAddress(String hostname, X509Certificate cert) {
        // Tag 7 is the iPAddress type. The comparison is textual, ignoring case, so two
        // differently written forms of one address do not match.
        List ipAddresses = getSubjectAltNamesOfType(cert, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            if (hostname.equalsIgnoreCase((String) ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList getAllSubjectAltNames(X509Certificate cert) {
        List ipAddresses = getSubjectAltNamesOfType(cert, 7);
        List dnsNames = getSubjectAltNamesOfType(cert, 2);
        // IP address entries come first in the result, followed by DNS names.
        ArrayList result = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        result.addAll(ipAddresses);
        result.addAll(dnsNames);
        return result;
    }

    public static List getSubjectAltNamesOfType(X509Certificate cert, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection subjectAlternativeNames = cert.getSubjectAlternativeNames();
            // A null result means the extension is absent. A parsing failure below also yields an
            // empty list.
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List list : (Collection<List>) subjectAlternativeNames) {
                // Each entry is a list of tag then value. Null or short entries, null tags and
                // null values are all skipped.
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private static boolean matchDns(String hostname, String pattern) {
        // An empty name, a leading dot or a trailing double dot on either side rejects the match
        // outright.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
                || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides are made absolute with a trailing dot, so example.com and example.com.
        // compare alike.
        if (!hostname.endsWith(".")) {
            hostname = hostname.concat(".");
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern.concat(".");
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            return hostname.equals(lowerCase);
        }
        // A wildcard pattern must begin with "*.", contain no other asterisk, be no longer than
        // the hostname and not be the bare "*.".
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf('*', 1) != -1 || hostname.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        String suffix = lowerCase.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // The wildcard may only stand for the single leftmost label.
        int prefixLength = hostname.length() - suffix.length();
        if (prefixLength > 0) {
            // Example: pattern *.example.com. gives the suffix .example.com. For a.example.com.
            // the prefix is a, which has no dot, so it matches. For a.b.example.com. the prefix is
            // a.b, which contains a dot, so it fails.
            return hostname.lastIndexOf('.', prefixLength - 1) == -1;
        }
        return true;
    }
}
