/*
 * Singleton Runnable that runs AudioRecordManager.startRecord on a pool thread and sends each
 * encoded frame to PcTransportManager. Start and stop are guarded by the manager's recording flag.
 */
package com.vivo.gamecast.castsdk.source.encode;

import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.source.transport.PcTransportManager;

import java.util.concurrent.Future;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class AudioThread implements Runnable {

    public static final String TAG = "AudioThread";

    /**
     * Future of the current recording task; cancelled with interruption on restart or stop.
     */
    private Future mAudioRecordFuture;

    public static final class Holder {
        public static final AudioThread INSTANCE = new AudioThread();
    }

    private AudioThread() {
    }

    public static AudioThread getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isRecording() {
        return AudioRecordManager.getInstance().isRecording();
    }

    @Override
    public void run() {
        // Blocks this pool thread for the whole recording; the line after runs once it ends.
        AudioRecordManager.getInstance().startRecord((bytes, timestampUs) ->
                PcTransportManager.get().sendAudio(bytes, timestampUs));
        CastLog.i(TAG, "AudioRecordManager end");
    }

    public void startRecord() {
        CastLog.d(TAG, "startRecord: in");
        if (!isRecording()) {
            CastLog.d(TAG, "startRecord");
            // A task left over but not yet done is cancelled before a new one is posted.
            if (mAudioRecordFuture != null && !mAudioRecordFuture.isDone()) {
                mAudioRecordFuture.cancel(true);
                mAudioRecordFuture = null;
                CastLog.w(TAG, "startRecord mAudioRecordFuture cancel");
            }
            mAudioRecordFuture = ThreadPoolUtils.postOnBackgroundThread(this);
        }
    }

    public void stopRecord() {
        CastLog.d(TAG, "stopRecord: in");
        if (isRecording()) {
            CastLog.d(TAG, "stopRecord");
            // The manager is stopped first, then the task is cancelled if it is still running.
            AudioRecordManager.getInstance().stopRecord();
            if (mAudioRecordFuture != null && !mAudioRecordFuture.isDone()) {
                mAudioRecordFuture.cancel(true);
                mAudioRecordFuture = null;
                CastLog.w(TAG, "stopRecord mAudioRecordFuture cancel");
            }
        }
    }
}
