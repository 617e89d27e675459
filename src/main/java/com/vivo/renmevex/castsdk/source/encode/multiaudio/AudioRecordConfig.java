/*
 * Shared capture format for playback capture: 44.1 kHz sample rate, stereo input mask and 16-bit
 * PCM samples.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import android.media.AudioFormat;

public interface AudioRecordConfig {
    int AUDIO_SAMPLE_RATE_44 = 44100;//44.1K
    int AUDIO_CHANNEL_IN_MASK = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * 使用16位精度
     */
    int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
}
