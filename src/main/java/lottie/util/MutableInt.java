/*
 * A holder whose public int value can be changed in place by whoever shares it.
 */
package lottie.util;

public final class MutableInt {
    public int value;
}
