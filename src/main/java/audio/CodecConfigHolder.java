/*
 * Creates, once at class load, the single ScreenCaptureManager that H264Encoder reads through
 * config. Its profile map starts empty, so createEncoderFormat builds it on first use.
 */
package audio;

import com.vivo.renmevex.v4l2.V4L2HybridController;

import java.util.HashMap;

public abstract class CodecConfigHolder {
    public static final ScreenCaptureManager config;

    static {
        ScreenCaptureManager capture = new ScreenCaptureManager();
        capture.encoderConfig = new HashMap();
        capture.sessionStarted = false;
        capture.hybridController = new V4L2HybridController();
        capture.requestedPixels = 4;
        capture.captureState = -1;
        capture.profileLevels = null;
        capture.hardwareSupport = Boolean.TRUE;
        capture.profileMap = new HashMap();
        config = capture;
    }
}
