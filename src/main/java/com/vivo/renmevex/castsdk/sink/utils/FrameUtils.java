package com.vivo.renmevex.castsdk.sink.utils;

public class FrameUtils {

    /**
     * 是否为音频帧
     *
     * @param data 数据帧
     * @return 前两个字节为 0xFF 0xF9 时为音频帧
     */
    public static boolean isAudio(byte[] data) {
        if (data.length < 5) {
            return false;
        }
        // Java bytes are signed: -1 and -7 are 0xFF and 0xF9.
        return data[0] == -1 && data[1] == -7;
    }
}
