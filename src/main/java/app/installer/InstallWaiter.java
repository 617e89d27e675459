/*
 * Mutable holder pairing a CountDownLatch with an AlertBuilder result, with no logic of its own.
 */
package app.installer;

import alert.AlertBuilder;

import java.util.concurrent.CountDownLatch;

public final class InstallWaiter {
    public CountDownLatch doneLatch;
    public AlertBuilder installResult;
}
