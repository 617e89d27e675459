/*
 * A standard ECParameterSpec that also carries a name. The BigInteger cofactor is narrowed with
 * intValue(), which keeps only its low 32 bits.
 */
package crypto.params;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public final class NamedCurveParameterSpec
        extends ECParameterSpec {
    public final String name;

    public NamedCurveParameterSpec(
            String name, EllipticCurve curve, ECPoint g, BigInteger n, BigInteger h) {
        super(curve, g, n, h.intValue());
        this.name = name;
    }
}
