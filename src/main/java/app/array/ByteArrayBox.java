package app.array;

import kotlin.reflect.w_2;

import params.ArrayParameter;

/**
 * The base is built with false here; ShortArrayBox passes true.
 */
public final class ByteArrayBox extends ArrayParameter {
    public final byte[] values;

    public ByteArrayBox(byte[] bArr) {
        super(false);
        this.values = w_2.m(bArr);
    }
}
