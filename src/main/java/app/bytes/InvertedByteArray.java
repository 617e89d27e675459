package app.bytes;

import app.data.BinaryValue;

import org.spongycastle.util.Arrays;

/**
 * Differs from BooleanByteArray only in passing false to BinaryValue.
 */
public final class InvertedByteArray extends BinaryValue {
    public final byte[] data;

    public InvertedByteArray(byte[] bytes) {
        super(false);
        this.data = Arrays.clone(bytes);
    }
}
