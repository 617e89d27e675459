package com.vivo.media.v4l2encoder;

public class V4L2EncoderClientFactory {

    /**
     * This build always throws. The working implementation comes from the boot classpath at
     * runtime.
     */
    public static IV4L2EncoderClient create() {
        throw new RuntimeException("Stub! Use boot classpath impl jar at runtime.");
    }
}
