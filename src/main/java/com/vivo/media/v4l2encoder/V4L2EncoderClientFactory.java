package com.vivo.media.v4l2encoder;

public class V4L2EncoderClientFactory {

    /**
     * The working implementation comes from the boot classpath at runtime; this build hands out the
     * stand-in client of stubs/.
     */
    public static IV4L2EncoderClient create() {
        return new V4L2EncoderServiceClient();
    }
}
