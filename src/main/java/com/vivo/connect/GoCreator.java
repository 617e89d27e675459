package com.vivo.connect;

/**
 * Marks an int that says which side creates the P2P group.
 */
public @interface GoCreator {
}
