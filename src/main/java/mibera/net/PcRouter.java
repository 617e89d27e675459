package mibera.net;

import io.netty.handler.codec.http.router.DualMethodRouter;

public final class PcRouter extends DualMethodRouter {
    @Override
    public final jauter.b_2 getThis() {
        return this;
    }
}
