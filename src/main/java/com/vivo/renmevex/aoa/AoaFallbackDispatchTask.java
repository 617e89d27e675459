/*
 * A Runnable holding a target, an int value and a kind. When it runs it passes the value to one of
 * six static handlers chosen by kind: five on AoaFallbackController and the default one on
 * AoaFallbackController$1.
 */
package com.vivo.renmevex.aoa;

public final class AoaFallbackDispatchTask implements Runnable {
    /**
     * Typed as Object so one task class serves both controller classes. Kind must match the real
     * type, or the cast in run throws ClassCastException.
     */
    public final Object target;
    public final int kind;
    public final int value;

    /**
     * The argument order is (target, value, kind), which differs from the field order. Swapping
     * the two ints picks a different handler without any error.
     */
    public AoaFallbackDispatchTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AoaFallbackController.applyValue((AoaFallbackController) target, value);
                return;
            case 1:
                AoaFallbackController.handleValue((AoaFallbackController) target, value);
                return;
            case 2:
                AoaFallbackController.processValue((AoaFallbackController) target, value);
                return;
            case 3:
                AoaFallbackController.acceptValue((AoaFallbackController) target, value);
                return;
            case 4:
                AoaFallbackController.consumeValue((AoaFallbackController) target, value);
                return;
            default:
                AoaFallbackController$1.handleValue((AoaFallbackController$1) target, value);
        }
    }
}
