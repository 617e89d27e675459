/*
 * Indexes trusted certificates by subject X500Principal so that the issuer of a given certificate
 * can be looked up and confirmed by its signature. The constructor groups certificates that share
 * a subject into insertion-ordered sets. findByIssuerAndSignature narrows the search to the group
 * named by the certificate's issuer and returns the first member whose public key verifies it, or
 * null.
 */
package app.certs;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustedCertStore implements TrustRootIndex {
    /**
     * Maps each subject principal to a LinkedHashSet of certificates; duplicate certificates
     * collapse by certificate equality.
     */
    public final LinkedHashMap certsBySubject;

    public TrustedCertStore(X509Certificate... certificates) {
        LinkedHashMap map = new LinkedHashMap();
        for (X509Certificate certificate : certificates) {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            Set set = (Set) map.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet(1);
                map.put(subjectX500Principal, set);
            }
            set.add(certificate);
        }
        this.certsBySubject = map;
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        X500Principal issuerX500Principal = certificate.getIssuerX500Principal();
        Set set = (Set) certsBySubject.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        for (Object element : set) {
            X509Certificate candidate = (X509Certificate) element;
            PublicKey publicKey = candidate.getPublicKey();
            // Any exception from verify, not only a bad signature, simply moves on to the next
            // candidate.
            try {
                certificate.verify(publicKey);
                return candidate;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the maps, so stores built from the same certificates with the same
        // grouping are equal.
        return obj == this || ((obj instanceof TrustedCertStore) && ((TrustedCertStore) obj).certsBySubject.equals(this.certsBySubject));
    }

    @Override
    public int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
