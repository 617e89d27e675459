package com.vivo.connect.transfer;

/**
 * Marks an int that gives the expected amount of data of a connection or payload.
 */
public @interface DataAmount {
}
