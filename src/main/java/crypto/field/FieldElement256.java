/*
 * Element of a 256-bit prime field stored as eight 32-bit words, least significant first, reduced
 * modulo FieldOps.primeComplement. Each operation writes into a freshly allocated array and wraps
 * it, so a result never shares words with its operands. Binary operations cast their argument to
 * FieldElement256, so mixing element classes throws ClassCastException.
 */
package crypto.field;

import ec.ECFieldElement;

import java.math.BigInteger;

import org.spongycastle.util.Arrays;

import app.compat.util.DeviceCompatUtils;

import app.superservice.SpLog;

public final class FieldElement256 extends ECFieldElement {
    public static final BigInteger order = AppMuteConsumer.order;
    /**
     * The constructor keeps the caller's array, so later writes to that array change this element.
     */
    public int[] words;

    public FieldElement256(int[] x) {
        super(2);
        this.words = x;
    }

    @Override
    public final ECFieldElement add(ECFieldElement b) {
        int[] r = new int[8];
        FieldOps.addMod(this.words, ((FieldElement256) b).words, r);
        return new FieldElement256(r);
    }

    @Override
    public final ECFieldElement twice() {
        int[] a = this.words, r = new int[8];
        // A nonzero return from SpLog.addWordsLen is treated as a carry past 256 bits. As in
        // FieldOps.addMod, a carry or a value at or above the modulus triggers one modular
        // subtraction through addOneReduce.
        if (SpLog.addWordsLen(8, a, r) != 0 || (r[7] >>> 1) >= Integer.MAX_VALUE && DeviceCompatUtils.gte256(r, FieldOps.primeComplement)) {
            FieldOps.addOneReduce(r);
        }
        return new FieldElement256(r);
    }

    @Override
    public final ECFieldElement divide(ECFieldElement b) {
        int[] tt = new int[8];
        // The divisor is inverted modulo primeComplement into tt, and tt is then multiplied by
        // this element in place.
        SpLog.invertMod(FieldOps.primeComplement, ((FieldElement256) b).words, tt);
        FieldOps.multiplyMod(tt, this.words, tt);
        return new FieldElement256(tt);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FieldElement256)) {
            return false;
        }
        FieldElement256 rhs = (FieldElement256) o;
        return DeviceCompatUtils.equals256(this.words, rhs.words);
    }

    @Override
    public final int fieldSize() {
        // Bit length of the shared order value, not of the word array.
        return order.bitLength();
    }

    @Override
    public final int hashCode() {
        // Combines the order hash with all eight words, so elements that equals256 finds equal
        // also hash alike.
        return order.hashCode() ^ Arrays.hashCode(this.words, 0, 8);
    }

    @Override
    public final ECFieldElement inverse() {
        int[] z = new int[8];
        SpLog.invertMod(FieldOps.primeComplement, this.words, z);
        return new FieldElement256(z);
    }

    @Override
    public final boolean isOne() {
        return DeviceCompatUtils.isOne256(this.words);
    }

    @Override
    public final boolean isZero() {
        return DeviceCompatUtils.isZero256(this.words);
    }

    @Override
    public final ECFieldElement multiply(ECFieldElement b) {
        int[] r = new int[8];
        FieldOps.multiplyMod(this.words, ((FieldElement256) b).words, r);
        return new FieldElement256(r);
    }

    @Override
    public final ECFieldElement negate() {
        int[] r = new int[8];
        int[] a = this.words;
        // Zero maps to zero, because subtracting zero from the modulus would give the modulus
        // itself, which is not a reduced value.
        if (DeviceCompatUtils.isZero256(a)) {
            DeviceCompatUtils.zeroUint8(r);
        } else {
            DeviceCompatUtils.sub256(FieldOps.primeComplement, a, r);
        }
        return new FieldElement256(r);
    }

    @Override
    public final ECFieldElement squareRoot() {
        int[] t0;
        int[] t1;
        int[] t2;
        int[] t3;
        int[] a = this.words;
        // 0 and 1 are their own roots and are returned unchanged.
        if (!(DeviceCompatUtils.isZero256(a) || DeviceCompatUtils.isOne256(a))) {
            t0 = new int[8];
            // A fixed chain of squarings and multiplications raises a to one power. t0 to t3 are
            // reused as scratch, so their roles change along the chain.
            FieldOps.square(a, t0);
            FieldOps.multiplyMod(t0, a, t0);
            t1 = new int[8];
            FieldOps.squareTimes(2, t0, t1);
            FieldOps.multiplyMod(t1, t0, t1);
            t2 = new int[8];
            FieldOps.squareTimes(2, t1, t2);
            FieldOps.multiplyMod(t2, t0, t2);
            FieldOps.squareTimes(6, t2, t0);
            FieldOps.multiplyMod(t0, t2, t0);
            t3 = new int[8];
            FieldOps.squareTimes(12, t0, t3);
            FieldOps.multiplyMod(t3, t0, t3);
            FieldOps.squareTimes(6, t3, t0);
            FieldOps.multiplyMod(t0, t2, t0);
            FieldOps.square(t0, t2);
            FieldOps.multiplyMod(t2, a, t2);
            FieldOps.squareTimes(31, t2, t3);
            FieldOps.multiplyMod(t3, t2, t0);
            FieldOps.squareTimes(32, t3, t3);
            FieldOps.multiplyMod(t3, t0, t3);
            FieldOps.squareTimes(62, t3, t3);
            FieldOps.multiplyMod(t3, t0, t3);
            FieldOps.squareTimes(4, t3, t3);
            FieldOps.multiplyMod(t3, t1, t3);
            FieldOps.squareTimes(32, t3, t3);
            FieldOps.multiplyMod(t3, a, t3);
            FieldOps.squareTimes(62, t3, t3);
            FieldOps.square(t3, t1);
            // The candidate is accepted only if its square equals a; otherwise a has no root and
            // null is returned.
            if (DeviceCompatUtils.equals256(a, t1)) {
                return new FieldElement256(t3);
            }
            return null;
        }
        return this;
    }

    @Override
    public final ECFieldElement square() {
        int[] r = new int[8];
        FieldOps.square(this.words, r);
        return new FieldElement256(r);
    }

    @Override
    public final ECFieldElement subtract(ECFieldElement b) {
        int[] r = new int[8];
        FieldOps.subtractMod(this.words, ((FieldElement256) b).words, r);
        return new FieldElement256(r);
    }

    @Override
    public final boolean isOdd() {
        // An element is odd when the lowest bit of word 0 is set.
        return DeviceCompatUtils.getLowBit(this.words) == 1;
    }

    @Override
    public final BigInteger toBigInteger() {
        return DeviceCompatUtils.toBigInteger(this.words);
    }

    /**
     * Passes i to the base constructor and assigns no words.
     */
    public FieldElement256(int i) {
        super(i);
    }
}
