/*
 * An IntConsumer that passes each int it accepts, together with the code and reason captured at
 * construction, to AoaFallbackController.handleResult for the stored controller.
 */
package com.vivo.renmevex.aoa;

import java.util.function.IntConsumer;

public final class AoaFallbackIntConsumer implements IntConsumer {
    public final int code;
    public final AoaFallbackController controller;
    public final String reason;

    public AoaFallbackIntConsumer(int code, AoaFallbackController controller, String reason) {
        this.controller = controller;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public final void accept(int value) {
        // The captured code and reason come before the received value in the call.
        AoaFallbackController.handleResult(controller, code, reason, value);
    }
}
