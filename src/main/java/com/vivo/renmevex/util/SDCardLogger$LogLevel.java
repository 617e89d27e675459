/*
 * Log severities ordered from VERBOSE to ERROR, so ordinal rises with severity.
 */
package com.vivo.renmevex.util;

public enum SDCardLogger$LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
