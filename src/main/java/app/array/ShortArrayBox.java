package app.array;

import kotlin.reflect.w_2;

import params.ArrayParameter;

/**
 * The base is built with true here; ByteArrayBox passes false.
 */
public final class ShortArrayBox extends ArrayParameter {
    public final short[] values;

    public ShortArrayBox(short[] sArr) {
        super(true);
        this.values = w_2.n(sArr);
    }
}
