/*
 * KeyDomainParameters plus a name. The name is not part of the inherited equals or hashCode.
 */
package crypto.params;

import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;

import java.math.BigInteger;

public final class NamedParameterSpec
        extends KeyDomainParameters {

    public final String name;

    public NamedParameterSpec(
            String name, ECCurve aff, ECPoint point, BigInteger order, BigInteger cofactor, byte[] seed) {
        super(aff, point, order, cofactor, seed);
        this.name = name;
    }
}
