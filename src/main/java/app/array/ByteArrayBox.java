package app.array;

import org.spongycastle.util.Arrays;

import params.ArrayParameter;

/**
 * The base is built with false here; ShortArrayBox passes true.
 */
public final class ByteArrayBox extends ArrayParameter {
    public final byte[] values;

    public ByteArrayBox(byte[] bArr) {
        super(false);
        this.values = Arrays.clone(bArr);
    }
}
