package crypto;

import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

/**
 * Creates the JCA objects of a PSS signature check, from the default providers (CastEventHub) or
 * from one chosen provider (CompatWrapper role 3).
 */
public interface DnsResolver {
    AlgorithmParameters createAlgorithmParameters() throws NoSuchAlgorithmException;

    MessageDigest createMessageDigest(String algorithm) throws NoSuchAlgorithmException;

    Signature createSignature(String algorithm) throws NoSuchAlgorithmException;
}
