/*
 * Singleton that drives phone audio capture for casting. init makes the AudioManager and
 * VivoMultiAudioRecord and configures the AAC encoder with the buffer size. startRecord runs on
 * AudioThread's background thread and blocks while the recorder feeds the encoder. The mute flag
 * set by the setAudio methods is read only when recording starts.
 */
package com.vivo.gamecast.castsdk.source.encode;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemProperties;

import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.source.encode.multiaudio.VivoMultiAudioRecord;
import com.vivo.gamecast.castsdk.source.utils.BrightnessUtil;

import java.util.HashMap;
import java.util.Map;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * audio Record manager class
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private volatile boolean isRecording = false;
    /**
     * Read only at the start of startRecord, so a change needs a restart of recording.
     */
    private boolean mMutePhone;
    private AudioManager mAudioManager;
    private int mBufferSizeInBytes;
    /**
     * Passed to the encoder; AACEncoder reads only the minimum buffer size.
     */
    private Map<String, Integer> mConfig = new HashMap<>();

    public static final String KEY_RATE_IN_HZ = "KEY_RATE_IN_HZ";
    public static final String KEY_MIN_BUFFER_SIZE = "KEY_MIN_BUFFER_SIZE";
    private IEncoder mEncoder = new AACEncoder();

    public final int AUDIO_OUTPUT_PC = 0;
    public final int AUDIO_OUTPUT_PHONE = 1;
    public final int AUDIO_OUTPUT_PC_AND_PHONE = 2;

    private VivoMultiAudioRecord mVivoRecord;

    public AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        return AudioRecordManager.AudioRecordManagerHolder.INSTANCE;
    }

    /**
     * Lazily built with the source context if init has not made one yet.
     */
    public VivoMultiAudioRecord getVivoRecord() {
        if (mVivoRecord == null) {
            mVivoRecord = new VivoMultiAudioRecord(CastSource.getInstance().getSourceContext());
        }
        return mVivoRecord;
    }

    public static final class AudioRecordManagerHolder {
        /**
         * Holder idiom: the instance is created on first use, with the class loader's thread
         * safety.
         */
        private static final AudioRecordManager INSTANCE = new AudioRecordManager();

        private AudioRecordManagerHolder() {
        }
    }

    /**
     * Must run before startRecord, which uses mAudioManager and mVivoRecord without null checks.
     */
    public void init(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mVivoRecord == null) {
            mVivoRecord = new VivoMultiAudioRecord(context);
        }
        mBufferSizeInBytes = mVivoRecord.getMinBufferSize();

        mConfig.clear();
        mConfig.put(KEY_RATE_IN_HZ, 44100);
        mConfig.put(KEY_MIN_BUFFER_SIZE, mBufferSizeInBytes);

        mEncoder.init(mConfig);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setAudioPC() {
        CastLog.d(TAG, "setAudioPC");
        BrightnessUtil.checkAudioSize();
        // Recording is stopped before the mute flag changes and then started again, because the
        // flag takes effect only when a recording starts.
        if (AudioThread.getInstance().isRecording()) {
            AudioThread.getInstance().stopRecord();
        }
        setMutePhone(true);
        AudioThread.getInstance().startRecord();
    }

    public void setAudioPcAndPhone() {
        CastLog.d(TAG, "setAudioPcAndPhone");
        BrightnessUtil.checkAudioSize();
        if (AudioThread.getInstance().isRecording()) {
            AudioThread.getInstance().stopRecord();
        }
        setMutePhone(false);
        AudioThread.getInstance().startRecord();
    }

    public void setAudioPhone() {
        CastLog.d(TAG, "setAudioPhone");
        // Only stops recording; it does not change the mute flag.
        AudioThread.getInstance().stopRecord();
    }

    public void setMutePhone(boolean muteLocal) {
        CastLog.d(TAG, "setMutePhone: " + muteLocal);
        mMutePhone = muteLocal;
    }

    /**
     * Blocks the calling thread while readAudioRecord passes audio to the encoder, whose frames go
     * to l.
     */
    public void startRecord(OnFrameListener l) {
        CastLog.i(TAG, "startRecord...");
        isRecording = true;
        SystemProperties.set("persist.vivo.audio.feature.renmevex_voip_switch", String.valueOf(true));
        mVivoRecord.initVoipAudioRecord(CastSource.getInstance().getSourceContext());
        if (mMutePhone) {
            // The phone is muted only for the PC-only mode.
            mAudioManager.setParameters("renmevex_phone_mute=true");
        }
        CastLog.i(TAG, "setParameters phone_mute=true");

        try {
            mEncoder.start(l);

            mVivoRecord.startRecording();
            mVivoRecord.readAudioRecord(mEncoder);

        } catch (Exception e) {
            // A failure in the encoder or recorder clears the flag, so AudioThread can start
            // again.
            isRecording = false;
            CastLog.e(TAG, "", e);
        } finally {
            // Whatever happens, the mute parameter is reset and the recorder stopped once reading
            // returns.
            mAudioManager.setParameters("renmevex_phone_mute=false");
            CastLog.i(TAG, "setParameters phone_mute=false");
            mVivoRecord.stopRecording();
        }

    }

    public void stopRecord() {
        // Clearing the flag first makes isRecording report false before the recorder and encoder
        // are stopped.
        isRecording = false;
        SystemProperties.set("persist.vivo.audio.feature.renmevex_voip_switch", String.valueOf(false));
        CastLog.i(TAG, "stopRecord setParameters phone_mute=false");

        mVivoRecord.stopRecording();
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (Exception e) {
                CastLog.e(TAG, e.toString());
            }
        }
    }
}
