/*
 * Static JNI entry points into the native library aoa_transport for transport setup, media frame
 * sending, a sink side, descriptor receiving, a test sender, and the command channel used by
 * AoaCommandSender and AoaCommandReceiver. ensureLibraryLoaded has to run before any native method
 * is called; calling one before the library is loaded throws UnsatisfiedLinkError.
 */
package com.vivo.renmevex.aoa;

import java.nio.ByteBuffer;

public final class AoaNativeBridge {
    /**
     * Guarded by the class lock of ensureLibraryLoaded. It is set only after loadLibrary returns,
     * so a failed load throws and is tried again on the next call.
     */
    private static boolean sLoaded;

    private AoaNativeBridge() {
    }

    public static synchronized void ensureLibraryLoaded() {
        if (!sLoaded) {
            System.loadLibrary("aoa_transport");
            sLoaded = true;
        }
    }

    public static native int nativeInit(int controlPort, int videoPort, int audioPort);

    public static native int nativeStart(int mode);

    public static native void nativeStop();

    public static native int nativeIsActive();

    public static native long[] nativeGetTransportStats();

    public static native long[] nativeGetVideoTransportStats();

    public static native long[] nativeGetVideoTransportStatsEx();

    /**
     * The frame senders take a slice of data given by offset and length, plus a millisecond
     * timestamp and a key-frame flag.
     */
    public static native int nativeSendH264Frame(byte[] data, int offset, int length, int ptsMs, boolean keyFrame);

    public static native int nativeSendH265Frame(byte[] data, int offset, int length, int ptsMs, boolean keyFrame);

    public static native int nativeSendAudioForVideo(byte[] data, int len);

    public static native int nativeSinkInit(int port, int haveVideo);

    public static native int nativeSinkStart();

    public static native int nativeSinkIsActive();

    public static native void nativeSinkStop();

    public static native long[] nativeSinkGetStats();

    public static native int[] nativePollAndConsume(int needKind, int needValue);

    public static native int nativeInitVideoTransport(int mode);

    public static native void nativeStopVideoTransport();

    public static native int nativeIsVideoTransportActive();

    public static native int[] nativeRecvFds(int maxCount);

    /**
     * AoaCommandSender passes JSON text here and treats any non-zero return as a failure.
     */
    public static native int nativeSendCommandToPc(String cmd);

    public static native int nativeSendAudio(byte[] data, int len);

    /**
     * Takes the Y plane and the interleaved UV plane of an NV12 image as separate buffers, each
     * with its own row stride.
     */
    public static native int nativeSendNv12Frame(ByteBuffer yData, int yStride,
            ByteBuffer uvData, int uvStride,
            int width, int height);

    public static native void nativeStopCommandReader();

    /**
     * AoaCommandReceiver passes the raw descriptor number and treats 0 as success.
     */
    public static native int nativeStartCommandReader(int fd);

    public static native int nativeInitTestSender(int videoMode);

    public static native int nativeStartTestSender(int videoMode, int streams);

    public static native void nativeStopTestSender();

    public static native int nativeTestSenderIsActive();

}
