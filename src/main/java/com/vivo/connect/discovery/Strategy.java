package com.vivo.connect.discovery;

/**
 * Marks an int that selects the advertising or scanning strategy.
 */
public @interface Strategy {
}
