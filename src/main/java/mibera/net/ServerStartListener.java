/*
 * Handles the outcome of binding the server. On success it records result code 1 on the server's
 * connect step and marks the server running; on failure it tears down the bootstrap and reports
 * the error.
 */
package mibera.net;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.entity.EventBean;

import de.greenrobot.event.EventBus;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import app.tracking.TrackerHolder;

public final class ServerStartListener implements FutureListener {
    public final PcServer server;
    public final ServerBootstrap bootstrap;

    @Override
    public final void operationComplete(Future future) {
        String str2;
        if (future.isSuccess()) {
            this.server.connectStep.setResultCode(1);
            PcServer pcServer = this.server;
            pcServer.running = true;
            return;
        }
        ServerBootstrap serverBootstrap = this.bootstrap;
        // Both event loop groups are shut down so their threads end after a failed bind. Only then
        // is the failure recorded, posted on the EventBus, reported to the tracker and logged with
        // its cause.
        serverBootstrap.group().shutdownGracefully();
        serverBootstrap.childGroup().shutdownGracefully();
        this.server.connectStep.setResultCode(0);
        this.server.connectStep.setErrorReason("start failed connect port");
        str2 = PcServer.TAG;
        EventBus.getDefault().post(new EventBean(2, str2));
        TrackerHolder.INSTANCE.reportConnect(MibeRaApplication.instance.state, 0, "server start failed at port: 21380");
        CastLog.e(str2, "poor !!! http server start failed at port: %s!21380", future.cause());
    }

    public ServerStartListener(PcServer pcServer, ServerBootstrap serverBootstrap) {
        this.server = pcServer;
        this.bootstrap = serverBootstrap;
    }
}
