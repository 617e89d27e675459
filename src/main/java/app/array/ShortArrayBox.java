package app.array;

import org.spongycastle.util.Arrays;

import params.ArrayParameter;

/**
 * The base is built with true here; ByteArrayBox passes false.
 */
public final class ShortArrayBox extends ArrayParameter {
    public final short[] values;

    public ShortArrayBox(short[] sArr) {
        super(true);
        this.values = Arrays.clone(sArr);
    }
}
