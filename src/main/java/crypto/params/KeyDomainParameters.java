/*
 * Holds elliptic-curve domain parameters: a curve, a point, an order, a cofactor and a seed.
 * Equality and hashing use only the curve and the stored point. Two instances that differ only in
 * order, cofactor or seed therefore compare equal. The no-arg constructor leaves every field null.
 */
package crypto.params;

import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class KeyDomainParameters
        implements AlgorithmParameterSpec {
    public ECCurve curve;
    public ECPoint point;
    public BigInteger order;
    public BigInteger cofactor;
    public byte[] seed;

    public KeyDomainParameters(ECCurve aff, ECPoint point, BigInteger order, BigInteger cofactor, byte[] seed) {
        this.curve = aff;
        // The point is stored as returned by normalize(), and equals compares that stored form.
        this.point = point.normalize();
        this.order = order;
        this.cofactor = cofactor;
        this.seed = seed;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof KeyDomainParameters)) {
            return false;
        }
        KeyDomainParameters other = (KeyDomainParameters) o;
        return this.curve.equals(other.curve) && this.point.equals(other.point);
    }

    public final int hashCode() {
        return this.curve.hashCode() ^ this.point.hashCode();
    }

    public KeyDomainParameters() {}
}
