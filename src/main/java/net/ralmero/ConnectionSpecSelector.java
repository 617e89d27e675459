/*
 * Picks, on each call, the next list entry whose a method accepts the given SSL socket, then
 * narrows the socket's enabled cipher suites and protocols to match it. nextModeIndex carries the
 * search position between calls, so repeated calls walk forward through the list and never revisit
 * an entry. After a match it records in tlsFallbackSupported whether any later entry would also
 * accept the socket. When fallback is set and the socket supports TLS_FALLBACK_SCSV, that suite is
 * appended to the enabled list.
 */
package net.ralmero;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.b_2;
import okhttp3.h_2;
import okhttp3.i;
import okhttp3.k_2;
import okhttp3.l_2;
import util.ResourceCloser;

/**
 * 依次选择与套接字兼容的连接规格并应用到套接字
 */
public final class ConnectionSpecSelector {
    public final List           connectionSpecs;
    /**
     * Index of the first entry not yet tried; it only grows.
     */
    public       int            nextModeIndex;
    public       boolean        fallback;
    /**
     * True when some entry after the chosen one also accepts the socket, so a later call can still
     * find a match.
     */
    public       boolean        tlsFallbackSupported;

    public ConnectionSpecSelector(List connectionSpecs) {
        this.nextModeIndex = 0;
        this.connectionSpecs = connectionSpecs;
    }


    public final l_2 selectConnectionSpec(SSLSocket sslSocket) throws UnknownServiceException {
        int index;
        l_2 connectionSpec;
        int count = this.nextModeIndex;
        List connectionSpecs = this.connectionSpecs;
        int size = connectionSpecs.size();

        connectionSpec = null;
        // Example: three entries and nextModeIndex 0; entry 0 rejects and entry 1 accepts, so
        // entry 1 is chosen and nextModeIndex becomes 2, where the next call starts.
        for (index = count; index < size; ++index) {
            l_2 candidate = (l_2) connectionSpecs.get(index);
            if (candidate.a(sslSocket)) {
                connectionSpec = candidate;
                this.nextModeIndex = index + 1;
                break;
            }
        }

        // Reached when every remaining entry rejects the socket, including when nextModeIndex is
        // already at the list's end.
        if (connectionSpec == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.fallback + ", modes=" + this.connectionSpecs + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        } else {
            index = this.nextModeIndex;
            count = this.connectionSpecs.size();
            boolean hasMoreCompatible = false;

            int k;
            for (k = index; k < count; ++k) {
                if (((l_2) this.connectionSpecs.get(k)).a(sslSocket)) {
                    hasMoreCompatible = true;
                    break;
                }
            }

            this.tlsFallbackSupported = hasMoreCompatible;
            b_2 instance = b_2.d;
            boolean isFallback = this.fallback;
            instance.getClass();

            String[] cipherSuitesIntersection;
            // A null c array keeps the socket's enabled suites as they are; otherwise they are
            // passed to intersect with the ordering i.b.
            if (connectionSpec.c != null) {
                cipherSuitesIntersection = ResourceCloser.intersect(i.b, sslSocket.getEnabledCipherSuites(), connectionSpec.c);
            } else {
                cipherSuitesIntersection = sslSocket.getEnabledCipherSuites();
            }

            String[] protocolsIntersection;
            if (connectionSpec.d != null) {
                protocolsIntersection = ResourceCloser.intersect(ResourceCloser.STRING_ORDER, sslSocket.getEnabledProtocols(), connectionSpec.d);
            } else {
                protocolsIntersection = sslSocket.getEnabledProtocols();
            }

            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            h_2        cipherSuiteOrder = i.b;
            byte[] sharedBytes = ResourceCloser.SHARED_BYTES;
            count = supportedCipherSuites.length;
            int fallbackScsvIndex = -1;

            // Looks for TLS_FALLBACK_SCSV among the socket's supported suites using the same i.b
            // ordering; -1 means it is absent.
            for (k = 0; k < count; ++k) {
                if (cipherSuiteOrder.compare(supportedCipherSuites[k], "TLS_FALLBACK_SCSV") == 0) {
                    fallbackScsvIndex = k;
                    break;
                }
            }

            // Example: three intersected suites become a four-element array with the fallback
            // suite at index 3, always last.
            if (isFallback && fallbackScsvIndex != -1) {
                String[] previousSuites = cipherSuitesIntersection;
                cipherSuitesIntersection = new String[previousSuites.length + 1];
                System.arraycopy(previousSuites, 0, cipherSuitesIntersection, 0, previousSuites.length);
                cipherSuitesIntersection[cipherSuitesIntersection.length - 1] = supportedCipherSuites[fallbackScsvIndex];
            }

            // Builds a fresh object from the chosen entry's fields, with two of them replaced by
            // the intersected arrays; the chosen entry is not written to here.
            k_2 connectionSpecBuilder = new k_2();
            connectionSpecBuilder.a = connectionSpec.a;
            connectionSpecBuilder.b = connectionSpec.c;
            connectionSpecBuilder.c = connectionSpec.d;
            connectionSpecBuilder.d = connectionSpec.b;
            connectionSpecBuilder.a(cipherSuitesIntersection);
            connectionSpecBuilder.c(protocolsIntersection);
            l_2 supportedSpec = new l_2(connectionSpecBuilder);
            // Null arrays on the built object leave the matching socket setting untouched.
            if (supportedSpec.d != null) {
                sslSocket.setEnabledProtocols(supportedSpec.d);
            }

            if (supportedSpec.c != null) {
                sslSocket.setEnabledCipherSuites(supportedSpec.c);
            }

            // Returns the matched list entry, not the narrowed copy that was applied to the
            // socket.
            return connectionSpec;
        }
    }


}
