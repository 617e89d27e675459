package app.bytes;

import app.data.BinaryValue;

import kotlin.reflect.w_2;

/**
 * Differs from InvertedByteArray only in passing true to BinaryValue.
 */
public final class BooleanByteArray extends BinaryValue {
    public final byte[] data;

    public BooleanByteArray(byte[] bytes) {
        super(true);
        this.data = w_2.m(bytes);
    }
}
