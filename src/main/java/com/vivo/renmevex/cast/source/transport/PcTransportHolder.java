/*
 * Creates one PcTransportManager when this class is initialized and exposes it as a shared
 * constant.
 */
package com.vivo.renmevex.cast.source.transport;

public abstract class PcTransportHolder {
    public static final PcTransportManager manager = new PcTransportManager();
}
