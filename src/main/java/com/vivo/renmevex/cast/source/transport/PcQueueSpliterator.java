/*
 * Splits and traverses a PcBlockingQueue from first to last for streams, copying items out under
 * the queue's lock. trySplit copies a growing batch of non-null items into an array spliterator
 * and moves the shared cursor past them, while tryAdvance and forEachRemaining continue from that
 * cursor one item per lock hold. Once the cursor runs off the end, exhausted stops every later
 * split or traversal.
 */
package com.vivo.renmevex.cast.source.transport;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class PcQueueSpliterator implements Spliterator {
    /**
     * Caps the array size of a single split at 1 << 25 elements.
     */
    private static final int MAX_BATCH = 1 << 25;
    public final PcBlockingQueue queue;
    /**
     * Set from size() at construction and lowered only by splits, so it stays an estimate after
     * tryAdvance.
     */
    public long estimatedSize;
    public PcQueueNode cursor;
    public boolean exhausted;
    public int batchSize;

    public PcQueueSpliterator(PcBlockingQueue q) {
        this.queue = q;
        this.estimatedSize = (long) q.size();
    }

    @Override
    public final Spliterator trySplit() {
        PcQueueNode p;
        int n = batchSize;
        // Each split copies one more item than the previous one: batchSize 0 gives 1, 3 gives 4,
        // and from MAX_BATCH on it stays at MAX_BATCH.
        int batch = n <= 0 ? 1 : n < MAX_BATCH ? n + 1 : MAX_BATCH;
        if (!exhausted &&
                ((p = cursor) != null || (p = queue.first) != null) &&
                p.next != null) {  // must have at least 2 to split
            Object[] a = new Object[batch];
            PcBlockingQueue q = this.queue;
            ReentrantLock lock = q.lock;
            int i = 0;
            // The check above ran without the lock, so the start node is read again under it.
            p = cursor;
            lock.lock();
            try {
                if (p == null) {
                    p = q.first;
                }
                if (p != null) {
                    do {
                        // Null items are skipped without being counted, so i ends as the number of
                        // copied items.
                        if ((a[i] = p.item) != null) {
                            ++i;
                        }

                    } while ((p = p.next) != null && i < batch);
                }
            } finally {
                lock.unlock();
            }
            // The cursor stays on the first node not copied; reaching the end clears the estimate
            // and ends this spliterator.
            if ((cursor = p) == null) {
                estimatedSize = 0L;
                exhausted = true;
            } else if ((estimatedSize -= i) < 0L) {
                estimatedSize = 0;
            }
            if (i > 0) {
                batchSize = i;
                return Spliterators.spliterator(a, 0, i, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.CONCURRENT);
            }
        }
        return null;
    }

    @Override
    public final void forEachRemaining(Consumer action) {
        PcQueueNode p;
        Object e;
        if (action == null) throw new NullPointerException();
        PcBlockingQueue q = this.queue;
        ReentrantLock lock = q.lock;
        if (!exhausted) {
            exhausted = true;
            p = cursor;
            do {
                e = null;
                // The lock is taken per element and released before action runs, so the consumer
                // never runs while the queue is locked.
                lock.lock();
                try {
                    if (p == null) {
                        p = q.first;
                    }
                    while (p != null) {
                        e = p.item;
                        p = p.next;
                        if (e != null)
                            break;
                    }
                } finally {
                    lock.unlock();
                }
                if (e != null)
                    action.accept(e);
            } while (p != null);
        }
    }

    @Override
    public final boolean tryAdvance(Consumer action) {
        if (action == null) throw new NullPointerException();
        PcBlockingQueue q = this.queue;
        ReentrantLock lock = q.lock;
        if (!exhausted) {
            Object e = null;
            lock.lock();
            try {
                if (cursor == null) {
                    cursor = q.first;
                }
                while (cursor != null) {
                    e = cursor.item;
                    cursor = cursor.next;
                    if (e != null) {
                        break;
                    }
                }
            } finally {
                lock.unlock();
            }
            // Marked exhausted as soon as the cursor passes the last node, even when this call
            // still delivers an item.
            if (cursor == null) {
                exhausted = true;
            }
            if (e != null) {
                action.accept(e);
                return true;
            }
        }
        return false;
    }

    @Override
    public final long estimateSize() {
        return estimatedSize;
    }

    @Override
    public final int characteristics() {
        return Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.CONCURRENT;
    }
}
