/*
 * Wraps a byte array as a SpongyCastle key parameter flagged public (false), keeping its own copy
 * so later changes to the caller's array don't reach it.
 */
package app.bytes;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

import org.spongycastle.util.Arrays;

public final class InvertedByteArray extends AsymmetricKeyParameter {
    public final byte[] data;

    public InvertedByteArray(byte[] bytes) {
        super(false);
        this.data = Arrays.clone(bytes);
    }
}
