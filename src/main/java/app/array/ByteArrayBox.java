/*
 * Wraps a copy of a byte array, made with Arrays.clone, in a key parameter whose private flag is
 * false.
 */
package app.array;

import org.spongycastle.util.Arrays;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

public final class ByteArrayBox extends AsymmetricKeyParameter {
    public final byte[] values;

    public ByteArrayBox(byte[] bArr) {
        super(false);
        this.values = Arrays.clone(bArr);
    }
}
