/*
 * Callback for each encoded video frame and its latency in milliseconds.
 */
package audio;

public interface FrameListener {
    void onFrame(byte[] frame, long delayMs);
}
