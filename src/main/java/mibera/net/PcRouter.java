/*
 * A router for the PC server whose getThis returns the router itself, as the fluent router API
 * requires.
 */
package mibera.net;

import io.netty.handler.codec.http.router.DualMethodRouter;

public final class PcRouter extends DualMethodRouter {
    @Override
    public final jauter.DualRouter getThis() {
        return this;
    }
}
