package audio;

/**
 * Takes the PCM that app.capture.AudioCapture reads; only the first length bytes of data are valid.
 */
public interface AudioFrameSink {
    void onAudioData(byte[] data, int length);
}
