package com.vivo.connect.discovery;

/**
 * Marks an int that selects the scan mode.
 */
public @interface ScanMode {
}
