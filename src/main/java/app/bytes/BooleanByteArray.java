/*
 * Wraps a byte array as a SpongyCastle key parameter flagged private (true), keeping its own copy
 * so later changes to the caller's array don't reach it.
 */
package app.bytes;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

import org.spongycastle.util.Arrays;

public final class BooleanByteArray extends AsymmetricKeyParameter {
    public final byte[] data;

    public BooleanByteArray(byte[] bytes) {
        super(true);
        this.data = Arrays.clone(bytes);
    }
}
