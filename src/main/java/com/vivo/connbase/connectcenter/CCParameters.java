/*
 * Holds the service version numbers read at runtime, where -1 means not read yet. Each support
 * check is a threshold on one of these numbers.
 */
package com.vivo.connbase.connectcenter;

public final class CCParameters {

    public static long sConnMetaData = -1L;

    public static boolean isSupportMultiUsingForConn() {
        return sConnMetaData >= 7;
    }

    public static boolean isSupportMultiUsingForVdfs() {
        return sVdfsMetaData >= 18;
    }

    public static long sVdfsMetaData = -1L;

}
