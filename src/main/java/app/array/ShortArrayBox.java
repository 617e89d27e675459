/*
 * Wraps a copy of a short array, made with Arrays.clone, in a key parameter whose private flag is
 * true.
 */
package app.array;

import org.spongycastle.util.Arrays;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

public final class ShortArrayBox extends AsymmetricKeyParameter {
    public final short[] values;

    public ShortArrayBox(short[] sArr) {
        super(true);
        this.values = Arrays.clone(sArr);
    }
}
