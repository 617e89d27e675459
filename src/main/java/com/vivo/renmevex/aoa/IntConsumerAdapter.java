/*
 * Adapts an IntConsumer callback to runV4l2ConnectResult by binding a controller, an int and a
 * name at construction, and adding the accepted int as the last argument.
 */
package com.vivo.renmevex.aoa;

import java.util.function.IntConsumer;

public final class IntConsumerAdapter implements IntConsumer {
    public final AoaFallbackController controller;
    public final int value;
    public final String name;

    public IntConsumerAdapter(int value, AoaFallbackController controller, String name) {
        this.controller = controller;
        this.value = value;
        this.name = name;
    }

    @Override
    public final void accept(int value) {
        // The field value is the one bound at construction; the parameter value is the result
        // passed to accept.
        int i = this.value;
        String str = this.name;
        AoaFallbackController.runV4l2ConnectResult(controller, i, str, value);
    }
}
