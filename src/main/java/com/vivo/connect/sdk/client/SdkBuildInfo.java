/*
 * Compile-time constants describing this SDK build: a release build with debug off, its package
 * name, channel, and version code and name.
 */
package com.vivo.connect.sdk.client;

public final class SdkBuildInfo{
    public static final boolean DEBUG=false;public static final String PACKAGE_NAME="com.vivo.connect";@Deprecated public static final String LEGACY_PACKAGE_NAME="com.vivo.connect";public static final String BUILD_TYPE="release";
    public static final String CHANNEL="sdk";
    public static final int VERSION_CODE=10919;public static final String VERSION_NAME="1.0.9.19";public static final String BUILD_TIME="2025-08-26 19:12";
}
