/*
 * Runs one of two static H264Encoder actions on the given encoder: action 0 reports the frame
 * rate, and any other value collects frame rates.
 */
package audio;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final H264Encoder encoder;

    public ActionRunnable(H264Encoder encoder, int action) {
        this.action = action;
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        int i = this.action;
        H264Encoder h264Encoder = this.encoder;
        switch (i) {
            case 0:
                H264Encoder.reportFrameRate(h264Encoder);
                return;
            default:
                H264Encoder.collectFrameRates(h264Encoder);
                return;
        }
    }
}
