/*
 * Holds one shared VivoCastSdkInit instance, created when this class loads.
 */
package com.vivo.renmevex.cast.common;

public abstract class CodecProfileComparator {
    public static final VivoCastSdkInit instance = new VivoCastSdkInit();
}
