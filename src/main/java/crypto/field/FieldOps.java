/*
 * Modular arithmetic on 256-bit values stored as eight int words, least significant first, with
 * primeComplement as the modulus. DeviceCompatUtils forms products and squares as 16 words, and
 * reduce and reduceCarry fold them back. Sums and differences correct an overflow or borrow by
 * adding or removing 2^256 minus the modulus, applied as the signed word pattern +1 at words 0, 3
 * and 7 and -1 at word 2. Carries pass between words in long arithmetic, with each word masked to
 * unsigned and shifted right by 32 so that negative borrows propagate.
 */
package crypto.field;

import app.compat.util.DeviceCompatUtils;

public abstract class FieldOps {
    /**
     * Modulus words, least significant first. Its top word is 0xFFFFFFFE, and the quick range
     * checks below rely on that.
     */
    public static final int[] primeComplement = {-1, -1, 0, -1, -1, -1, -1, -2};
    public static final int[] reductionTerms = {1, 0, -2, 1, 1, -2, 0, 2, -2, -3, 3, -2, -1, -1, 0, -2};

    public static void addMod(int[] a, int[] b, int[] result) {
        // A carry out of 256 bits, or a value at or above the modulus, gets one subtraction. (r[7]
        // >>> 1) >= Integer.MAX_VALUE holds only for top words 0xFFFFFFFE and 0xFFFFFFFF, so most
        // values skip the full gte256 compare.
        if (DeviceCompatUtils.add256(a, b, result) != 0 || (result[7] >>> 1) >= Integer.MAX_VALUE && DeviceCompatUtils.gte256(result, primeComplement)) {
            addOneReduce(result);
        }
    }

    /**
     * Adds 2^256 minus the modulus in place and discards the carry out of word 7, which is the
     * same as subtracting the modulus once. For example, a sum that overflowed 256 bits ends as
     * the true sum minus the modulus.
     */
    public static void addOneReduce(int[] a) {
        long w = (((long) a[0]) & 4294967295L) + 1;
        a[0] = (int) w;
        long c0 = w >> 32;
        if (c0 != 0) {
            w = c0 + (((long) a[1]) & 4294967295L);
            a[1] = (int) w;
            c0 = w >> 32;
        }
        // Word 2 takes -1 plus the incoming carry, and the signed shift passes any borrow on to
        // word 3.
        w = (((long) a[2]) & 4294967295L) - 1 + c0;
        a[2] = (int) w;
        w = (((long) a[3]) & 4294967295L) + 1 + (w >> 32);
        a[3] = (int) w;
        c0 = w >> 32;
        if (c0 != 0) {
            w = c0 + (((long) a[4]) & 4294967295L);
            a[4] = (int) w;
            w = (w >> 32) + (((long) a[5]) & 4294967295L);
            a[5] = (int) w;
            w = (w >> 32) + (((long) a[6]) & 4294967295L);
            a[6] = (int) w;
            c0 = w >> 32;
        }
        a[7] = (int) ((((long) a[7]) & 4294967295L) + 1 + c0);
    }

    public static void multiplyMod(int[] a, int[] b, int[] result) {
        int[] product = new int[16];
        // mul256 writes the full 512-bit product into 16 words, and reduce folds it back below the
        // modulus.
        DeviceCompatUtils.mul256(a, b, product);
        reduce(product, result);
    }

    /** Reduces a 16-word value to 8 words modulo the field prime. */
    public static void reduce(int[] z, int[] r) {
        // Each high word z[8..15] is worth a fixed signed combination of low words, because 2^256
        // is congruent to 2^256 minus the modulus. t0 to t4 hold sums that recur across several
        // output words.
        long z8 = ((long) z[8]) & 4294967295L;
        long z9 = ((long) z[9]) & 4294967295L;
        long z10 = ((long) z[10]) & 4294967295L;
        long z11 = ((long) z[11]) & 4294967295L;
        long z12 = ((long) z[12]) & 4294967295L;
        long z13 = ((long) z[13]) & 4294967295L;
        long z14 = ((long) z[14]) & 4294967295L;
        long z15 = ((long) z[15]) & 4294967295L;
        long t0 = z10 + z11;
        long t1 = z13 + z14;
        long t2 = t1 + (z15 << 1);
        long t3 = z8 + z9 + t1;
        long t4 = t0 + (z12 + z15) + t3;
        long acc = (((long) z[0]) & 4294967295L) + t4 + z13 + z14 + z15;
        r[0] = (int) acc;
        // acc >> 32 is a signed carry, so the subtractions in these sums can borrow from the next
        // word.
        acc = (((long) z[1]) & 4294967295L) + t4 - z8 + z14 + z15 + (acc >> 32);
        r[1] = (int) acc;
        acc = (((long) z[2]) & 4294967295L) - t3 + (acc >> 32);
        r[2] = (int) acc;
        acc = (((long) z[3]) & 4294967295L) + t4 - z9 - z10 + z13 + (acc >> 32);
        r[3] = (int) acc;
        acc = (((long) z[4]) & 4294967295L) + t4 - t0 - z8 + z14 + (acc >> 32);
        r[4] = (int) acc;
        acc = (((long) z[5]) & 4294967295L) + t2 + z10 + (acc >> 32);
        r[5] = (int) acc;
        acc = (((long) z[6]) & 4294967295L) + z11 + z14 + z15 + (acc >> 32);
        r[6] = (int) acc;
        acc = (((long) z[7]) & 4294967295L) + t4 + t2 + z12 + (acc >> 32);
        r[7] = (int) acc;
        // The carry out of word 7 is still unreduced and is folded in by reduceCarry.
        reduceCarry((int) (acc >> 32), r);
    }

    /**
     * Folds carry c into r as c times (2^256 minus the modulus), using addOneReduce's word pattern
     * scaled by c. It then applies one conditional subtraction; when c is 0 it goes straight to
     * that check.
     */
    public static void reduceCarry(int c, int[] r) {
        long carry;
        if (c != 0) {
            long t = ((long) c) & 4294967295L;
            long w = (((long) r[0]) & 4294967295L) + t;
            r[0] = (int) w;
            long c0 = w >> 32;
            if (c0 != 0) {
                w = c0 + (((long) r[1]) & 4294967295L);
                r[1] = (int) w;
                c0 = w >> 32;
            }
            w = (((long) r[2]) & 4294967295L) - t + c0;
            r[2] = (int) w;
            w = (((long) r[3]) & 4294967295L) + t + (w >> 32);
            r[3] = (int) w;
            c0 = w >> 32;
            if (c0 != 0) {
                w = c0 + (((long) r[4]) & 4294967295L);
                r[4] = (int) w;
                w = (w >> 32) + (((long) r[5]) & 4294967295L);
                r[5] = (int) w;
                w = (w >> 32) + (((long) r[6]) & 4294967295L);
                r[6] = (int) w;
                c0 = w >> 32;
            }
            w = (((long) r[7]) & 4294967295L) + t + c0;
            r[7] = (int) w;
            carry = w >> 32;
        } else {
            carry = 0;
        }
        if (carry != 0 || (r[7] >>> 1) >= Integer.MAX_VALUE && DeviceCompatUtils.gte256(r, primeComplement)) {
            addOneReduce(r);
        }
    }

    public static void square(int[] a, int[] result) {
        int[] tt = new int[16];
        DeviceCompatUtils.square256(a, tt);
        reduce(tt, result);
    }

    /**
     * Squares repeatedly into r, so squareTimes(2, a, r) leaves a^4 modulo the field prime; a
     * times of 0 or 1 still squares once. tt is reused for every product.
     */
    public static void squareTimes(int times, int[] a, int[] r) {
        int[] tt = new int[16];
        DeviceCompatUtils.square256(a, tt);
        reduce(tt, r);
        while (true) {
            times--;
            if (times > 0) {
                DeviceCompatUtils.square256(r, tt);
                reduce(tt, r);
            } else {
                return;
            }
        }
    }

    /**
     * When sub256 reports a borrow, the wrapped difference is corrected by subtracting 2^256 minus
     * the modulus. This mirrors addOneReduce with -1 at words 0, 3 and 7 and +1 at word 2, which
     * adds the modulus back.
     */
    public static void subtractMod(int[] a, int[] b, int[] result) {
        if (DeviceCompatUtils.sub256(a, b, result) != 0) {
            long w = (((long) result[0]) & 4294967295L) - 1;
            result[0] = (int) w;
            long c0 = w >> 32;
            if (c0 != 0) {
                w = c0 + (((long) result[1]) & 4294967295L);
                result[1] = (int) w;
                c0 = w >> 32;
            }
            w = (((long) result[2]) & 4294967295L) + 1 + c0;
            result[2] = (int) w;
            w = (((long) result[3]) & 4294967295L) - 1 + (w >> 32);
            result[3] = (int) w;
            c0 = w >> 32;
            if (c0 != 0) {
                w = c0 + (((long) result[4]) & 4294967295L);
                result[4] = (int) w;
                w = (w >> 32) + (((long) result[5]) & 4294967295L);
                result[5] = (int) w;
                w = (w >> 32) + (((long) result[6]) & 4294967295L);
                result[6] = (int) w;
                c0 = w >> 32;
            }
            result[7] = (int) ((((long) result[7]) & 4294967295L) - 1 + c0);
        }
    }
}
