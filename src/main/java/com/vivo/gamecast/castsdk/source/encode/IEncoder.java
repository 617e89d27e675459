/*
 * Encoder lifecycle used by AudioRecordManager: init, start, putData, stop.
 */
package com.vivo.gamecast.castsdk.source.encode;

import java.io.IOException;
import java.util.Map;

public interface IEncoder {
    void init(Map<String, Integer> config);
    void putData(byte[] data, int length);
    void start(OnFrameListener l) throws IOException;
    void stop();
}
