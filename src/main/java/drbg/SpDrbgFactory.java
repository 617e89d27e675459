package drbg;

import java.util.Hashtable;

import entropy.DrbgFactory;
import entropy.EntropySource;
import kotlin.reflect.w_2;
import macs.DrbgParameters;

/**
 * The DRBG factory role of animation/SpCompositeHelper in the first commit, with the spongycastle
 * DRBG instantiation inlined into it: a copy of library internals. SpCompositeHelper.get hands the
 * same strength, entropy source, nonce (auxData) and personalization string (extraData) to the
 * library's HMacSP800DRBG and HashSP800DRBG instead.
 */
public final class SpDrbgFactory implements DrbgFactory {
    public Object auxData;
    public Object extraData;
    public int type;
    public Object target;

    public SpDrbgFactory(Object obj, Object nonce, Object personalization, int type) {
        this.type = type;
        this.target = obj;
        this.auxData = nonce;
        this.extraData = personalization;
    }

    @Override
    public final DrbgGenerator get(EntropySource entropySource) {
        switch (this.type) {
            case 1: {
                HmacDrbgGenerator hmacDrbgGenerator = new HmacDrbgGenerator();
                Hashtable hashtable = DrbgUtil.securityStrengths;
                org.spongycastle.crypto.d_2 mac = (org.spongycastle.crypto.d_2) this.target;
                DrbgParameters drbgParameters = (DrbgParameters) mac;
                String algorithm = drbgParameters.digest.c() + "/HMAC";
                // The name before the slash selects the digest's strength. Strengths below 256 are
                // rejected, and a name missing from the table fails on unboxing.
                if (256 > ((Integer) DrbgUtil.securityStrengths.get(algorithm.substring(0, algorithm.indexOf("/")))).intValue()) {
                    throw new IllegalArgumentException("Requested security strength is not supported by the derivation function");
                }
                if (entropySource.entropySize() < 256) {
                    throw new IllegalArgumentException("Not enough entropy for security strength required");
                }
                hmacDrbgGenerator.securityStrength = 256;
                hmacDrbgGenerator.entropySource = entropySource;
                hmacDrbgGenerator.mac = mac;
                byte[] entropy = entropySource.getEntropy();
                // At least (256 + 7) / 8 = 32 bytes of entropy are required.
                if (entropy.length < (hmacDrbgGenerator.securityStrength + 7) / 8) {
                    throw new IllegalStateException("Insufficient entropy provided by entropy source");
                }
                byte[] seedMaterial = w_2.p(entropy, (byte[]) this.auxData, (byte[]) this.extraData);
                int macSize = drbgParameters.macSize;
                hmacDrbgGenerator.key = new byte[macSize];
                byte[] value = new byte[macSize];
                hmacDrbgGenerator.value = value;
                // The key starts as zero bytes and the value as bytes of 1. With a 32-byte MAC
                // that gives 32 zeros and 32 ones.
                for (int i = 0; i < macSize; i++) {
                    value[i] = 1;
                }
                hmacDrbgGenerator.update(seedMaterial, (byte) 0);
                // The second update runs only when seed material exists.
                if (seedMaterial != null) {
                    hmacDrbgGenerator.update(seedMaterial, (byte) 1);
                }
                // The counter starts at 1 after instantiation.
                hmacDrbgGenerator.reseedCounter = 1L;
                return hmacDrbgGenerator;
            }
            default: {
                HashDrbgGenerator hashDrbgGenerator = new HashDrbgGenerator();
                Hashtable hashtable = DrbgUtil.securityStrengths;
                org.spongycastle.crypto.c_2 digest = (org.spongycastle.crypto.c_2) this.target;
                if (256 > ((Integer) hashtable.get(digest.c())).intValue()) {
                    throw new IllegalArgumentException("Requested security strength is not supported by the derivation function");
                }
                if (entropySource.entropySize() < 256) {
                    throw new IllegalArgumentException("Not enough entropy for security strength required");
                }
                hashDrbgGenerator.digest = digest;
                hashDrbgGenerator.entropySource = entropySource;
                hashDrbgGenerator.securityStrength = 256;
                // The seed length comes from a table keyed by digest name. A name missing from it
                // fails on unboxing.
                int seedLength = (Integer) HashDrbgGenerator.seedLengths.get(digest.c());
                hashDrbgGenerator.seedLength = seedLength;
                byte[] entropy = hashDrbgGenerator.entropySource.getEntropy();
                if (entropy.length < (hashDrbgGenerator.securityStrength + 7) / 8) {
                    throw new IllegalStateException("Insufficient entropy provided by entropy source");
                }
                byte[] seed = DrbgUtil.hashDf(digest, w_2.p(entropy, (byte[]) this.auxData, (byte[]) this.extraData), seedLength);
                hashDrbgGenerator.value = seed;
                // The leading byte stays 0 before the copied seed. For example, a 55-byte seed
                // gives 56 bytes, from which the constant is derived.
                byte[] prefixed = new byte[seed.length + 1];
                System.arraycopy(seed, 0, prefixed, 1, seed.length);
                hashDrbgGenerator.constant = DrbgUtil.hashDf(digest, prefixed, seedLength);
                hashDrbgGenerator.reseedCounter = 1L;
                return hashDrbgGenerator;
            }
        }
    }
}
