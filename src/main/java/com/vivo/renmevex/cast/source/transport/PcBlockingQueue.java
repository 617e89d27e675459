package com.vivo.renmevex.cast.source.transport;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;

import java.util.AbstractQueue;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Spliterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Unbounded doubly linked blocking queue of the frames waiting for a PcSenderTask. Video frames
 * remember whether they start a key frame, so that a backed-up video queue can skip ahead to the
 * next key frame (or ask the encoder for one); a backed-up audio queue drops its oldest frames.
 */
public final class PcBlockingQueue extends AbstractQueue {
    /** Video frames queued before the sender skips ahead to a key frame. */
    public static final int MAX_VIDEO_FRAMES = 30;
    /** Audio frames queued before the oldest are dropped, and the count kept then. */
    public static final int MAX_AUDIO_FRAMES = 20;
    public static final int KEEP_AUDIO_FRAMES = 10;

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition notEmpty = lock.newCondition();
    public PcQueueNode first;
    public PcQueueNode last;
    public int count;
    public final Set<Object> keyFrames = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public final void addVideo(byte[] data) {
        addVideo(data, data);
    }

    /** Queues framed; data is the encoder output inside it, read for its frame type. */
    public final void addVideo(byte[] framed, byte[] data) {
        lock.lock();
        try {
            if (CastCommonUtils.isKeyOrConfigFrame(data, ScreenCaptureManager.mimeType, false)) {
                keyFrames.add(framed);
            }
            offer(framed);
        } finally {
            lock.unlock();
        }
    }

    /**
     * When the video queue has backed up, drops the frames before the latest key frame; with no key
     * frame queued it drops them all and asks the encoder for a new key frame.
     */
    public final void tryRequestKey() {
        lock.lock();
        try {
            if (count < MAX_VIDEO_FRAMES) {
                return;
            }
            PcQueueNode key = last;
            while (key != null && !keyFrames.contains(key.item)) {
                key = key.prev;
            }
            while (first != null && first != key) {
                unlink(first);
            }
        } finally {
            lock.unlock();
        }
        if (isEmpty()) {
            CastLog.w("PcBlockingQueue", "video queue backed up, request key frame");
            EncodeConfig.config.hybridController.requestKeyFrame();
        }
    }

    /** When the audio queue has backed up, drops its oldest frames. */
    public final void tryDropAudio() {
        lock.lock();
        try {
            if (count >= MAX_AUDIO_FRAMES) {
                while (count > KEEP_AUDIO_FRAMES) {
                    unlink(first);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean offer(Object item) {
        if (item == null) {
            throw new NullPointerException();
        }
        PcQueueNode node = new PcQueueNode(item);
        lock.lock();
        try {
            node.prev = last;
            if (last == null) {
                first = node;
            } else {
                last.next = node;
            }
            last = node;
            count++;
            notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public final Object take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (first == null) {
                notEmpty.await();
            }
            Object item = first.item;
            unlink(first);
            return item;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final Object poll() {
        lock.lock();
        try {
            if (first == null) {
                return null;
            }
            Object item = first.item;
            unlink(first);
            return item;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final Object peek() {
        lock.lock();
        try {
            return first == null ? null : first.item;
        } finally {
            lock.unlock();
        }
    }

    /** Takes node out of the list; the caller holds the lock. The node's item is nulled. */
    public final void unlink(PcQueueNode node) {
        PcQueueNode prev = node.prev;
        PcQueueNode next = node.next;
        if (prev == null) {
            first = next;
        } else {
            prev.next = next;
        }
        if (next == null) {
            last = prev;
        } else {
            next.prev = prev;
        }
        keyFrames.remove(node.item);
        node.item = null;
        count--;
    }

    @Override
    public final void clear() {
        lock.lock();
        try {
            while (first != null) {
                unlink(first);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final int size() {
        lock.lock();
        try {
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final Iterator iterator() {
        return new PcQueueIterator(this, 1);
    }

    public final Iterator descendingIterator() {
        return new PcQueueIterator(this, 0);
    }

    @Override
    public final Spliterator spliterator() {
        return new PcQueueSpliterator(this);
    }
}
