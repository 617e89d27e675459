package com.vivo.connect.transfer;

/**
 * Marks an int that selects the transfer mode of a connection.
 */
public @interface TransferMode {
}
