/*
 * A single mutable long shared through INSTANCE, which starts at zero.
 */
package com.vivo.renmevex.util;

public final class LongValueHolder {
    public static final LongValueHolder INSTANCE;
    public long value;

    static {
        LongValueHolder holder = new LongValueHolder();
        holder.value = 0L;
        INSTANCE = holder;
    }

    public LongValueHolder() {
    }
}
