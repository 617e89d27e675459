/*
 * Shared recording constants: three sample rates, 16-bit PCM encoding under both the PCM and AAC
 * names, the microphone source, stereo input and mono output masks, a bit rate and a buffer size.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * <h2>录音的相关配置参数</h2>
 *
 *  音频录音相关的配置参数，比如音频采样率、比特率、通路。
 */
public class SoundRecorderAudioFormatConfig {
    public static final int AUDIO_SAMPLE_RATE_16 = 16000;
    public static final int AUDIO_SAMPLE_RATE_44 = 44100;
    public static final int AUDIO_SAMPLE_RATE_48 = 48000;
    public static final int AUDIO_CHANNEL_AAC = 1;
    public static final int AUDIO_ENCODING_PCM  = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_ENCODING_AAC  = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_SOURCE        = MediaRecorder.AudioSource.MIC;
    public static final int AUDIO_CHANNEL_IN_MASK   = AudioFormat.CHANNEL_IN_STEREO;
    public static final int AUDIO_CHANNEL_OUT_MASK  = AudioFormat.CHANNEL_OUT_MONO;

    public static final int AUDIO_BIT_RATE = 128000;

    /**
     * 0x00020000 is 131072 bytes.
     */
    public static final int AUDIO_BUFFER_SIZE_BYTES = 0x00020000;
}
