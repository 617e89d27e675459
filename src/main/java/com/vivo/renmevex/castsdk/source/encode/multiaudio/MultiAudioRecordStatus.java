/*
 * Tracks a recording session's state. It keeps a status code, one flag per transition and pause
 * timing. initAudioRecord, pauseRecording and stopRecording set the status to 1, startRecording
 * and resumeRecording set it to 3, and clearAll sets it to 0. Each transition leaves exactly one
 * of the four flags true. pauseRecording must come before resumeRecording, because resume turns
 * the stored pause time into an elapsed interval. mStartTimeStamp is in milliseconds from
 * elapsedRealtime, while the pause values are nanoseconds from nanoTime.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import kotlin.reflect.w_2;

public abstract class MultiAudioRecordStatus {
    private static final String TAG = "MultiAudioRecordStatus";
    private int mAudioRecordStatus = 0x00000000;

    protected long mStartTimeStamp = 0x00000000;
    protected long mPauseTimeStamp = 0x00000000;
    protected long mPauseTimeInterval = 0x00000000;
    protected long mRecordingDuration = 0x00000000;

    /**
     * Defaults to screen and mic until initAudioRecord sets it.
     */
    private int mRecordingAudioSource = RecordingAudioSource.AUDIO_SOURCE_SCREEN_AND_MIC;


    private boolean mStarted;
    private boolean mResumed;
    private boolean mPaused;
    private boolean mStopped;

    public final class RecordingAudioSource {

        public static final int AUDIO_SOURCE_NONE = 0x00000000;
        public static final int AUDIO_SOURCE_SCREEN = 0x00000001;
        public static final int AUDIO_SOURCE_MICROPHONE = 0x00000002;
        /**
         * Screen (1) and microphone (2) act as bits, and 1 | 2 gives this combined value 3.
         */
        public static final int AUDIO_SOURCE_SCREEN_AND_MIC = 0x00000003;

        public static final String KEY_AUDIO_SOURCE = "key_audio_source";
    }

    public void clearAll() {
        w_2.v(TAG, "clearAll");
        // Resets only the status code. The flags, timestamps and audio source keep their values.
        mAudioRecordStatus = 0x00000000;
    }

    public int getRecordingAudioSource() {
        return mRecordingAudioSource;
    }


    public int getRecordingStatus() {
        return mAudioRecordStatus;
    }

    public void initAudioRecord(int audioSource, Context context) {
        w_2.v(TAG, "initAudioRecord" + " source=" + audioSource);
        mAudioRecordStatus = 0x00000001;
        mRecordingAudioSource = audioSource;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isStopped() {
        return mStopped;
    }

    @WorkerThread
    public void pauseRecording() {
        w_2.v(TAG, "pauseRecording");
        mAudioRecordStatus = 0x00000001;
        mStarted = false;
        mResumed = false;
        mPaused = true;
        mStopped = false;
        mPauseTimeStamp = System.nanoTime();
    }

    @WorkerThread
    public void resumeRecording(Context context) {
        w_2.v(TAG, "resumeRecording");
        mAudioRecordStatus = 0x00000003;
        mStarted = false;
        mResumed = true;
        mPaused = false;
        mStopped = false;
        // Reuses mPauseTimeStamp to hold the pause length: pausing at 1000 ns and resuming at 5000
        // ns stores 4000, which is added to the running total.
        mPauseTimeStamp = System.nanoTime() - mPauseTimeStamp;
        mPauseTimeInterval += mPauseTimeStamp;
    }

    @WorkerThread
    public void startRecording(Context context) {
        w_2.v(TAG, "startRecording");
        mAudioRecordStatus = 0x00000003;
        mStartTimeStamp = SystemClock.elapsedRealtime();
        mStarted = true;
        mResumed = false;
        mPaused = false;
        mStopped = false;
    }

    @WorkerThread
    public void stopRecording() {
        w_2.v(TAG, "stopRecording");
        mAudioRecordStatus = 0x00000001;
        mStarted = false;
        mResumed = false;
        mPaused = false;
        mStopped = true;
    }
}
