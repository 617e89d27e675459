package app.bytes;

import app.data.BinaryValue;

import org.spongycastle.util.Arrays;

/**
 * Differs from InvertedByteArray only in passing true to BinaryValue.
 */
public final class BooleanByteArray extends BinaryValue {
    public final byte[] data;

    public BooleanByteArray(byte[] bytes) {
        super(true);
        this.data = Arrays.clone(bytes);
    }
}
