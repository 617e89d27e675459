/*
 * Empty marker class, one instance of which NotificationChannelInit publishes after setup.
 */
package com.vivo.renmevex.util;

public final class ChannelInitLock {
}
