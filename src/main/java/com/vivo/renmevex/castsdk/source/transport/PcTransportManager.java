/*
 * Process-wide media sender that runs two background loops, one draining a video queue and one
 * draining an audio queue, and forwards each taken buffer to the ChannelHandler singleton. init
 * must run before queued frames flow: it clears the stop flag, cancels earlier loops and starts
 * new ones. free stops the loops and empties both queues. sendVideo enqueues frames for the video
 * loop, while sendAudio writes straight to ChannelHandler on the caller's thread. When frame
 * timing is enabled, each buffer gets a 16-byte prefix holding a marker, the wall-clock time and a
 * clamped timestamp.
 */
package com.vivo.renmevex.castsdk.source.transport;

import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.sdk.common.utils.ThreadPoolUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import x.b_2;

public class PcTransportManager {
    private static final String TAG = "PcTransportManager";
    /**
     * Six-byte ASCII marker that starts each timed buffer. The 16-byte prefix layout depends on
     * this length being 6.
     */
    private final byte[] frameHeader = "FRAME:".getBytes();
    private final PcBlockingQueue<byte[]> mSendVideoQueue = new PcBlockingQueue<>();
    private final PcBlockingQueue<byte[]> mSendAudioQueue = new PcBlockingQueue<>();
    long time = 0;

    public static final class SingletonHolder {
        private static final PcTransportManager sPcTransportManager = new PcTransportManager();

        private SingletonHolder() {
        }
    }

    public static PcTransportManager get() {
        return SingletonHolder.sPcTransportManager;
    }

    private PcTransportManager() {
    }

    /**
     * Stop flag shared by both loops. free sets it, and init clears it before new loops start.
     */
    private final AtomicBoolean mCloseJob = new AtomicBoolean(false);

    private final Runnable mSendVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends once mCloseJob is set or the worker is interrupted. An interrupt from
            // cancel(true) turns a blocked take into null, so the flag is checked again. tryRequestKey runs after every
            // take, even a null one.
            while (!mCloseJob.get() && !Thread.currentThread().isInterrupted()) {
                byte[] data = takeSendVideo();
                tryRequestKey();
                if (data != null) {
                    ChannelHandler.getInstance().writeVideo(data);
                }
            }
            b_2.z0(TAG, "mSendVideoRunnable end");
        }
    };

    private final Runnable mSendAudioRunnable = new Runnable() {
        @Override
        public void run() {
            // Mirrors the video loop: tryDropAudio also runs after every take, even one that
            // returned null.
            while (!mCloseJob.get() && !Thread.currentThread().isInterrupted()) {
                byte[] data = takeSendAudio();
                tryDropAudio();
                if (data != null) {
                    ChannelHandler.getInstance().writeAudio(data);
                }
            }
            b_2.z0(TAG, "mSendAudioRunnable end");
        }
    };
    /**
     * Handles of the running loops, kept so cancelRunnable can interrupt them. Each init replaces
     * them.
     */
    private volatile Future mVideoFuture;
    private volatile Future mAudioFuture;
    private OnCurrentVideoFrameInfoCallback onCurrentVideoFrameInfoCallback;

    public byte[] takeSendVideo() {
        try {
            return mSendVideoQueue.take();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the loop's isInterrupted check end the worker
            // after this null return.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void tryRequestKey() {
        mSendVideoQueue.tryRequestKey();
    }

    public byte[] takeSendAudio() {
        try {
            return mSendAudioQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return null;
    }

    public void tryDropAudio() {
        mSendAudioQueue.tryDropAudio();
    }

    /**
     * Cancels with interruption so that a loop blocked in take wakes up. A future that has already
     * finished is left in place, and the next init overwrites it.
     */
    private void cancelRunnable() {
        if (mVideoFuture != null && !mVideoFuture.isDone()) {
            mVideoFuture.cancel(true);
            mVideoFuture = null;
            b_2.z0(TAG, "mVideoFuture cancel");
        }
        if (mAudioFuture != null && !mAudioFuture.isDone()) {
            mAudioFuture.cancel(true);
            mAudioFuture = null;
            b_2.z0(TAG, "mAudioFuture cancel");
        }
    }

    /**
     * Synchronized with free so that a start and a stop never interleave. The flag is reset before
     * the loops are posted; otherwise, after a prior free, the new loops would exit at once.
     */
    public synchronized void init() {
        b_2.z0(TAG, "init");
        mCloseJob.set(false);
        cancelRunnable();
        mAudioFuture = ThreadPoolUtils.postOnBackgroundThread(mSendAudioRunnable);
        mVideoFuture = ThreadPoolUtils.postOnBackgroundThread(mSendVideoRunnable);
    }

    public synchronized void free() {
        b_2.z0(TAG, "free");
        mCloseJob.set(true);
        cancelRunnable();
        // Clearing discards frames that were queued but not yet sent.
        clearSendVideoCache();
        clearSendAudioCache();
    }

    public void sendVideo(byte[] data, long presentationTimeUs) {
        // Timed layout of 16 + n bytes: bytes 0-5 hold the marker, bytes 6-13 hold
        // System.currentTimeMillis() big-endian, bytes 14-15 hold the short timestamp, and the
        // data follows.
        if (GlobalSettings.isFrameWithTime()) {
            long time = System.currentTimeMillis();
            byte[] timeFrame = ByteBuffer.allocate(8).putLong(time).array();
            long l = 32767;
            short us;
            byte[] usFrame;
            byte[] timeFrame1 = new byte[data.length + 16];
            // Caps the timestamp at 32767. For example, 40000 is stored as 32767, while 1200 is
            // cast unchanged.
            if (Math.min(l, presentationTimeUs) == l) {
                us = 32767;
            } else {
                us = (short) presentationTimeUs;
            }
            usFrame = ByteBuffer.allocate(2).putShort(us).array();
            System.arraycopy(frameHeader, 0, timeFrame1, 0, frameHeader.length);
            System.arraycopy(timeFrame, 0, timeFrame1, frameHeader.length, timeFrame.length);
            System.arraycopy(usFrame, 0, timeFrame1, frameHeader.length + timeFrame.length, usFrame.length);
            System.arraycopy(data, 0, timeFrame1, frameHeader.length + 10, data.length);
            // Both the prefixed buffer and the raw data are handed to the queue.
            mSendVideoQueue.addVideo(timeFrame1, data);
        } else {
            mSendVideoQueue.addVideo(data);
        }
    }

    public void sendAudio(byte[] data, long presentationTimeUs) {
        // Builds the same prefix as sendVideo, but the result bypasses mSendAudioQueue and is
        // written on the calling thread.
        if (GlobalSettings.isFrameWithTime()) {
            long time = System.currentTimeMillis();
            byte[] timeFrame = ByteBuffer.allocate(8).putLong(time).array();
            long l = 32767;
            short us;
            byte[] usFrame;
            byte[] timeFrame1 = new byte[data.length + 16];
            if (Math.min(l, presentationTimeUs) == l) {
                us = 32767;
            } else {
                us = (short) presentationTimeUs;
            }
            usFrame = ByteBuffer.allocate(2).putShort(us).array();
            System.arraycopy(frameHeader, 0, timeFrame1, 0, frameHeader.length);
            System.arraycopy(timeFrame, 0, timeFrame1, frameHeader.length, timeFrame.length);
            System.arraycopy(usFrame, 0, timeFrame1, frameHeader.length + timeFrame.length, usFrame.length);
            System.arraycopy(data, 0, timeFrame1, frameHeader.length + 10, data.length);
            ChannelHandler.getInstance().writeAudio(timeFrame1);

        } else {
            ChannelHandler.getInstance().writeAudio(data);
        }
    }

    public void clearSendVideoCache() {
        mSendVideoQueue.clear();
    }

    public void clearSendAudioCache() {
        mSendAudioQueue.clear();
    }

    /**
     * Stores the callback only for other code to fetch; nothing in this class calls it.
     */
    public OnCurrentVideoFrameInfoCallback getOnCurrentVideoFrameInfoCountCallback() {
        return onCurrentVideoFrameInfoCallback;
    }


    public void setOnCurrentVideoFrameInfoCountCallback(OnCurrentVideoFrameInfoCallback onCurrentVideoFrameInfoCallback) {
        this.onCurrentVideoFrameInfoCallback = onCurrentVideoFrameInfoCallback;
    }
}
