/*
 * Holds the static set of warning strings that WarningLogger has already logged.
 */
package lottie.util;

import java.util.HashSet;

public final class WarningCache {
    public static final HashSet warnedMessages = new HashSet();
}
