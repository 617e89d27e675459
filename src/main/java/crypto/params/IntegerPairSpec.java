/*
 * An AlgorithmParameterSpec carrying two BigIntegers named modulus and generator. They are stored
 * without checks, and equality is identity because equals is not overridden.
 */
package crypto.params;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public final class IntegerPairSpec
        implements AlgorithmParameterSpec
{
    public final BigInteger modulus;
    public final BigInteger generator;

    public IntegerPairSpec(BigInteger modulus, BigInteger generator) {
        this.modulus = modulus;
        this.generator = generator;
    }
}
