package com.vivo.connect.utils;

/**
 * Argument checks of the connect SDK. Each throws at once, so the caller stops before any call
 * reaches the service.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The range is inclusive at both ends. */
    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(valueName + " is out of range of [" + lower + ", "
                    + upper + "] (value: " + value + ")");
        }
        return value;
    }
}
