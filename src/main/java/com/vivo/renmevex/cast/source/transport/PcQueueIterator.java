/*
 * Walks the nodes of a PcBlockingQueue from either end, taking the queue's lock for each step so
 * hasNext can answer without locking. The constructor and each next call prefetch both the
 * following node and its item, so an item already prefetched is still returned even if its node is
 * cleared meanwhile. Direction 0 starts at last and follows prev links; any other value starts at
 * first and follows next. remove works only after next and unlinks that returned node through the
 * queue.
 */
package com.vivo.renmevex.cast.source.transport;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public final class PcQueueIterator implements Iterator {

    public PcQueueNode lastReturned;
    public final PcBlockingQueue iterQueue;
    public PcQueueNode nextNode;

    public Object nextItem;

    public final int direction;

    /**
     * Picks the first node of the walk; it is called under the queue lock, both at construction
     * and when the walk reaches a node linked to itself.
     */
    public final PcQueueNode startNode() {
        int direction = this.direction;
        PcBlockingQueue q = this.queue;
        switch (direction) {
            case 0:
                return q.last;
            default:
                return q.first;
        }
    }

    public final PcBlockingQueue queue;

    public PcQueueIterator(PcBlockingQueue q, int dir) {
        this.direction = dir;
        this.queue = q;
        this.iterQueue = q;
        ReentrantLock lock = q.lock;
        lock.lock();
        try {
            nextNode = startNode();
            nextItem = (nextNode == null) ? null : nextNode.item;
        } finally {
            lock.unlock();
        }
    }

    public final PcQueueNode succ(PcQueueNode p) {
        switch (direction) {
            case 0:
                return p.prev;
            default:
                return p.next;

        }
    }

    @Override
    public final boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public final Object next() {
        PcQueueNode p = nextNode;
        if (p == null)
            throw new NoSuchElementException();
        lastReturned = p;
        Object x = nextItem;
        // Unlike other traversal methods, iterators need to handle both:
        // - dequeued nodes (items == null)
        // - interior removed nodes (item == null & at interior position)
        PcQueueNode pred, q; // pred 是 nextNode 的上一个节点
        ReentrantLock lock = iterQueue.lock;
        lock.lock();
        try {
            // Skips nodes whose item is null; a node whose link points back to itself cannot lead
            // any further, so the walk restarts from startNode.
            for (pred = p, q = succ(p); ; pred = q, q = succ(q)) {
                if (q == null || q.item != null) {
                    break;
                }
                if (q == pred) {
                    q = startNode();
                    break;
                }
            }
            nextNode = q;
            nextItem = (q == null) ? null : q.item;
        } finally {
            lock.unlock();
        }
        return x;
    }

    @Override
    public final void remove() {
        PcQueueNode lastRet = lastReturned;
        if (lastRet == null)
            throw new IllegalStateException();
        lastReturned = null;
        ReentrantLock lock = iterQueue.lock;
        lock.lock();
        try {
            // A null item means the node was already taken out of the queue, so it is not unlinked
            // a second time.
            if (lastRet.item != null) {
                iterQueue.unlink(lastRet);
            }
        } finally {
            lock.unlock();
        }
    }
}
