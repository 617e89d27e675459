/*
 * An immutable holder for three BigIntegers. Two triples are equal only if all three values match,
 * and the hash XORs the three hashes, so it does not depend on their order. A null component makes
 * equals or hashCode throw.
 */
package crypto.params;

import java.math.BigInteger;

public final class BigIntegerTriple {
    public final BigInteger prime;
    public final BigInteger subprime;
    public final BigInteger base;

    public BigIntegerTriple(BigInteger prime, BigInteger subprime, BigInteger base) {
        this.prime = prime;
        this.subprime = subprime;
        this.base = base;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof BigIntegerTriple)) {
            return false;
        }
        BigIntegerTriple other = (BigIntegerTriple) obj;
        return this.base.equals(other.base) && this.prime.equals(other.prime) && this.subprime.equals(other.subprime);
    }

    public final int hashCode() {
        return (this.prime.hashCode() ^ this.base.hashCode()) ^ this.subprime.hashCode();
    }
}
