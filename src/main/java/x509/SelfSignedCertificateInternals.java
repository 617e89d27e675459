package x509;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import asn1.AsnBitString;
import asn1.AsnElement;
import asn1.AsnNull;
import asn1.AsnOutputStream;
import asn1.AsnSequence;
import asn1.ObjectId;
import certutil.CertificateUtils;
import helper.PssParams;
import helper.RsaOids;
import provider.ProviderHelper;
import shared.ElementList;
import sigalg.SignatureAlgorithms;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.RuntimeOperatorException;

/**
 * The spongycastle certificate-building internals that R8 inlined into
 * CastCommonUtils.generateSelfSignedCertificate in the first commit: a copy of library internals.
 * The built method does the same through DefaultSignatureAlgorithmIdentifierFinder,
 * JcaContentSignerBuilder, Extensions and JcaX509CertificateConverter.
 */
public final class SelfSignedCertificateInternals {

    /** The algorithm identifier for a signature algorithm name, from the library's tables. */
    public static SignatureAlgorithmId findSignatureAlgorithm() {
        Object algorithmTable = SignatureAlgorithms.algorithms;
        String algorithmName = org.spongycastle.util.f_2.e("SHA256WithRSA");
        ObjectId algorithmOid = (ObjectId) SignatureAlgorithms.algorithms.get(algorithmName);
        // Throws for an algorithm name missing from the table, before any signing work.
        if (algorithmOid == null) {
            String message = "Unknown signature type requested: ".concat(algorithmName);
            throw new IllegalArgumentException(message);
        }
        SignatureAlgorithmId signatureAlgorithm;
        if (SignatureAlgorithms.noParams.contains(algorithmOid)) {
            signatureAlgorithm = new SignatureAlgorithmId(algorithmOid);
        } else {
            HashMap params = SignatureAlgorithms.params;
            if (params.containsKey(algorithmName)) {
                AsnElement element = (AsnElement) params.get(algorithmName);
                signatureAlgorithm = new SignatureAlgorithmId(algorithmOid, element);
            } else {
                AsnNull nullValue = AsnNull.INSTANCE;
                signatureAlgorithm = new SignatureAlgorithmId(algorithmOid, nullValue);
            }
        }
        if (SignatureAlgorithms.pkcs15.contains(algorithmOid)) {
            ObjectId encryptionOid = RsaOids.RSA_ENCRYPTION;
        }
        ObjectId pssOid = RsaOids.RSASSA_PSS;
        if (signatureAlgorithm.algorithm.equals(pssOid)) {
            ((PssParams) signatureAlgorithm.parameters).getClass();
        } else {
            ObjectId digestOid = (ObjectId) SignatureAlgorithms.digestOids.get(algorithmOid);
        }
        return signatureAlgorithm;
    }

    /** A content signer over the private key, for the algorithm. */
    public static org.spongycastle.operator.jcajce.a_2 createSigner(SignatureAlgorithmId signatureAlgorithm, PrivateKey privateKey)
            throws OperatorCreationException {
        Object defaultHelper = org.spongycastle.operator.jcajce.b_2.b;
        ProviderHelper helper = new ProviderHelper(7);
        org.spongycastle.operator.jcajce.b_2 signerBuilder = new org.spongycastle.operator.jcajce.b_2();
        signerBuilder.a = helper;
        org.spongycastle.operator.jcajce.a_2 signer;
        try {
            Signature signature = signerBuilder.a(signatureAlgorithm);
            signature.initSign(privateKey);
            signer = new org.spongycastle.operator.jcajce.a_2();
            signer.a = signature;
        } catch (GeneralSecurityException e) {
            String message = "cannot create signer: " + e.getMessage();
            throw new OperatorCreationException(message, e);
        }
        return signer;
    }

    /** The extensions in their given order, or null when there are none. */
    public static CertExtensions buildExtensions(Hashtable extensions, Vector extensionOrder) {
        CertExtensions certExtensions;
        if (!extensionOrder.isEmpty()) {
            int size = extensionOrder.size();
            CertExtension[] entries = new CertExtension[size];
            for (int i = 0; i != extensionOrder.size(); i++) {
                entries[i] = (CertExtension) extensions.get(extensionOrder.elementAt(i));
            }
            certExtensions = new CertExtensions();
            certExtensions.extensionMap = new Hashtable<>();
            certExtensions.orderedOids = new Vector<>();
            for (int i = 0; i != size; i++) {
                CertExtension entry = entries[i];
                certExtensions.orderedOids.addElement(entry.oid);
                certExtensions.extensionMap.put(entry.oid, entry);
            }
            certExtensions.lookup(CertExtension.KEY_OID);
        } else {
            certExtensions = null;
        }
        return certExtensions;
    }

    /** Signs the TBS structure and returns the certificate. */
    public static X509Certificate sign(org.spongycastle.operator.jcajce.a_2 signer, TbsCertificate tbsCertificate,
            SignatureAlgorithmId signatureAlgorithm) throws Exception {
        Set extensionSet = CertificateUtils.extensionSet;
        X509CertificateHolder holder;
        try {
            // The encoded TBS structure is written through the signer and the stream closed before
            // sign() is called.
            new AsnOutputStream(signer, 0).writeElement(tbsCertificate);
            signer.close();
            byte[] signatureBytes;
            try {
                signatureBytes = signer.a.sign();
            } catch (SignatureException e) {
                String message = "exception obtaining signature: " + e.getMessage();
                throw new RuntimeOperatorException(message, e);
            }
            ElementList certFields = new ElementList(19);
            certFields.add(tbsCertificate);
            // The outer algorithm identifier is the same object as the one inside the TBS part, so
            // the two always match.
            certFields.add(signatureAlgorithm);
            certFields.add(new AsnBitString(signatureBytes, 0));
            CertificateData certificateData = CertificateData.of(new AsnSequence(certFields));
            holder = new X509CertificateHolder(certificateData);
        } catch (IOException e) {
            throw new IllegalStateException("cannot produce certificate signature");
        }
        org.spongycastle.cert.jcajce.b_2 converter = new org.spongycastle.cert.jcajce.b_2();
        converter.a = new ProviderHelper(12);
        X509Certificate certificate = converter.a(holder);
        return certificate;
    }
}
