package com.vivo.connect;

/**
 * Marks an int that gives the connection state reported with an NFC touch.
 */
public @interface ConnectState {
}
