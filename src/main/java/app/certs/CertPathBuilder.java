/*
 * Rebuilds a peer certificate chain as an okhttp CertificateChainCleaner, using the injected
 * TrustRootIndex to recognise trusted issuers. clean starts from the first supplied certificate.
 * At each step it either asks the index for a trusted issuer whose key verifies the current
 * certificate, or searches the remaining supplied certificates for a matching signer. Equality and
 * hash code depend only on the index, so two builders over equal indexes compare equal.
 */
package app.certs;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

public final class CertPathBuilder extends CertificateChainCleaner {
    public final TrustRootIndex finder;

    public CertPathBuilder(TrustRootIndex certPathFinder) {
        this.finder = certPathFinder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof CertPathBuilder) && ((CertPathBuilder) obj).finder.equals(this.finder);
    }

    @Override
    public final int hashCode() {
        return this.finder.hashCode();
    }

    // Walks from the leaf certificate towards a trusted, self-signed root, at most 9 links deep.
    @Override
    public final List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        ArrayDeque queue = new ArrayDeque<>(chain);
        ArrayList result = new ArrayList<>();
        // The first input element is taken as the leaf, and removeFirst throws
        // NoSuchElementException on an empty chain.
        result.add(queue.removeFirst());
        boolean foundTrusted = false;
        nextLink:
        for (int depth = 0; depth < 9; depth++) {
            X509Certificate certificate = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedIssuer = this.finder.findByIssuerAndSignature(certificate);
            if (trustedIssuer == null) {
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    X509Certificate signer = (X509Certificate) iterator.next();
                    // A candidate signer needs a subject equal to the current certificate's issuer
                    // DN, and its public key must verify the signature; otherwise the next
                    // candidate is tried.
                    if (!certificate.getIssuerDN().equals(signer.getSubjectDN())) {
                        continue;
                    }
                    try {
                        certificate.verify(signer.getPublicKey());
                    } catch (GeneralSecurityException e) {
                        continue;
                    }
                    // Removing the used signer from the queue keeps it from being chained a second
                    // time.
                    iterator.remove();
                    result.add(signer);
                    continue nextLink;
                }
                // Running out of signers is accepted once a trusted issuer has been reached, and
                // the chain built so far is returned.
                if (!foundTrusted) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + certificate);
                }
                return result;
            }
            // When the leaf itself is the trusted certificate, it is not added again, so it is
            // never listed twice.
            if (result.size() > 1 || !certificate.equals(trustedIssuer)) {
                result.add(trustedIssuer);
            }
            // A self-signed trusted certificate whose own key verifies it ends the walk. Otherwise
            // the loop continues from the trusted certificate, which is now last in result.
            if (trustedIssuer.getIssuerDN().equals(trustedIssuer.getSubjectDN())) {
                try {
                    trustedIssuer.verify(trustedIssuer.getPublicKey());
                    return result;
                } catch (GeneralSecurityException e) {
                }
            }
            foundTrusted = true;
        }
        // Reached only after 9 iterations in which neither a self-signed root nor a dead end was
        // found.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }
}
