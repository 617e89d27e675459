/*
 * Shared static HTTP settings: base URL, cache size and two timeouts.
 */
package com.vivo.renmevex.common.http;

public class HttpConfig {
    // 请求 URL
    public static String BASE_URL;
    /**
     * Stays 0, as BASE_URL stays null, until assigned.
     */
    public static int defaultCacheSize;
    public static int connetTimeout = 10;
    public static int readTimeout = 10;
}
