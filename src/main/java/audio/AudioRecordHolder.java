/*
 * Creates the single shared AudioRecordManager at class load. It starts idle, with an empty
 * parameter map and a capture buffer size of 16384 that configure later replaces.
 */
package audio;

import java.util.HashMap;

public abstract class AudioRecordHolder {
    public static final AudioRecordManager manager;

    static {
        AudioRecordManager m = new AudioRecordManager();
        m.recording = false;
        m.params = new HashMap();
        AudioCapture capture = new AudioCapture(0);
        capture.bufferSize = 16384;
        m.capture = capture;
        manager = m;
    }
}
