package com.vivo.renmevex.cast.source.transport;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Owns the video and audio queues, their stop flags, and the sender tasks that drain them.
 */
public final class PcTransportManager {
    /** The route the audio sender serves. */
    public enum AudioRoute {
        WIFI
    }

    /**
     * This is the same marker the audio sender checks at the start of a frame before reading its
     * timestamp.
     */
    public final byte[] frameMagic = "FRAME:".getBytes();

    public final PcBlockingQueue videoQueue = new PcBlockingQueue();
    public final AtomicLong videoCounter = new AtomicLong(0);

    public final AtomicLong audioCounter = new AtomicLong(0);

    public final PcBlockingQueue audioQueue = new PcBlockingQueue();

    public final AtomicBoolean videoStopped = new AtomicBoolean(false);
    public final PcSenderTask videoSender = new PcSenderTask(this, 0);
    public volatile Future audioSenderFuture;

    public final AtomicBoolean audioStopped = new AtomicBoolean(false);
    // Audio sender's worker thread, kept so stop can interrupt and join it directly.
    public volatile Thread senderThread;
    public app.renmevex.InputIdleMonitor audioCallback;

    public final PcSenderTask audioSender = new PcSenderTask(this, 1);

    public PcTransportManager() {
        AudioRoute route = AudioRoute.WIFI;
    }

    /**
     * Starting is a no-op while a sender is alive. audioStopped is cleared first; otherwise the
     * new thread would exit at once.
     */
    public final synchronized void startAudioSender() {
        if (senderThread != null && senderThread.isAlive()) {
            return;
        }
        this.audioStopped.set(false);
        senderThread = new Thread(this.audioSender, "Audio-Sender");
        senderThread.start();
    }

    public final synchronized void stopAudioSender() {
        Thread thread = senderThread;
        // The field is cleared before stopping, so a later start creates a fresh thread.
        senderThread = null;
        if (thread == null) {
            return;
        }
        this.audioStopped.set(true);
        // Wake the sender so it can observe audioStopped and exit its loop. Bounded wait
        // so a stuck sender can't block the caller indefinitely.
        thread.interrupt();
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thread.isAlive()) {
            CastLog.w("PcTransportManager", "audio sender join timeout, leave it to self-exit");
        }
        // The queue is cleared after the join, so stale audio is not sent by the next sender.
        this.audioQueue.clear();
    }
}
