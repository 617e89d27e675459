package app.bytes;

import app.data.BinaryValue;

import kotlin.reflect.w_2;

/**
 * Differs from BooleanByteArray only in passing false to BinaryValue.
 */
public final class InvertedByteArray extends BinaryValue {
    public final byte[] data;

    public InvertedByteArray(byte[] bytes) {
        super(false);
        this.data = w_2.m(bytes);
    }
}
