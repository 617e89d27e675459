package com.vivo.renmevex.cast.source.transport;

public abstract class PcChannelHandlerHolder {
    /**
     * Single shared handler, created when this class is first initialized.
     */
    public static final PcChannelHandler INSTANCE = new PcChannelHandler();
}
