package com.vivo.connect.discovery;

/**
 * Marks an int that gives the type of customized advertising data.
 */
public @interface AdvertisingType {
}
