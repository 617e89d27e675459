package net.ralmero;

import java.util.ArrayDeque;

import okhttp3.ConnectionPool;
import resource.ResourceCloser;

/**
 * Copy of okhttp's connection pool cleanup (type 10 of R/MultiActionRunnable in the first commit):
 * evicts the longest idle connection or waits until one can expire.
 */
public final class ConnectionPoolCleanup implements Runnable {
    public final Object target;

    public ConnectionPoolCleanup(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        // Connection pool cleanup: evicts the longest idle connection or waits until one can expire
        while (true) {
            ConnectionPool pool = (ConnectionPool) obj;
            long now = System.nanoTime();
            long waitNanos = 0L;
            boolean evicted = false;
            ConnectionEntry eviction = null;
            long longestIdleDuration = Long.MIN_VALUE;
            int idleConnectionCount = 0;
            int inUseConnectionCount = 0;
            // Pool state is read and changed only under the pool lock. The evicted socket
            // is closed after the lock is released.
            synchronized (pool) {
                for (ConnectionEntry entry : (ArrayDeque<ConnectionEntry>) pool.connections) {
                    // Connections with allocations count as in use. Among the idle ones,
                    // the connection idle the longest becomes the eviction candidate.
                    if (pool.pruneAndGetAllocationCount(entry, now) > 0) {
                        inUseConnectionCount++;
                    } else {
                        idleConnectionCount++;
                        long idleDuration = now - entry.idleAtNanos;
                        if (idleDuration > longestIdleDuration) {
                            longestIdleDuration = idleDuration;
                            eviction = entry;
                        }
                    }
                }
                // Evicts when the oldest idle connection has outlived keep-alive, or when
                // there are more idle connections than allowed. For example, a 5 min
                // keep-alive with the oldest idle for 3 min gives a 2 min wait.
                if (longestIdleDuration >= pool.keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections) {
                    pool.connections.remove(eviction);
                    evicted = true;
                } else if (idleConnectionCount > 0) {
                    waitNanos = pool.keepAliveDurationNs - longestIdleDuration;
                } else if (inUseConnectionCount > 0) {
                    // When only in-use connections remain, the next check comes after a
                    // full keep-alive period.
                    waitNanos = pool.keepAliveDurationNs;
                } else {
                    // An empty pool clears cleanupRunning and ends the loop.
                    pool.cleanupRunning = false;
                    waitNanos = -1;
                }
            }
            if (evicted) {
                ResourceCloser.closeSocket(eviction.socket);
            } else {
                if (waitNanos == -1) {
                    return;
                }
                if (waitNanos > 0) {
                    // Splits the wait for Object.wait(millis, nanos), so 2,500,000 ns
                    // becomes 2 ms plus 500,000 ns. An interrupt just starts the next pass
                    // early.
                    long millis = waitNanos / 1000000L;
                    long nanos = waitNanos - (1000000 * millis);
                    synchronized (pool) {
                        try {
                            pool.wait(millis, (int) nanos);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }
}
