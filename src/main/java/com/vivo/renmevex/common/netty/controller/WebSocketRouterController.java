/*
 * Accepts the routed HTTP upgrade request from the PC and turns its channel into the WebSocket
 * heartbeat connection. It closes any earlier active PcServer.channel and replaces the scheduler
 * running the periodic action. It then adds the protocol, idle and WebSocketController handlers
 * and re-fires the request so that the handshake happens downstream. It also posts the connect
 * event, cancels a pending timeout report and records a connect step.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.MultiActionRunnable;

import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.util.AppUtils;

import app.tracking.CastTracker;
import app.tracking.ReportEventTask;
import app.tracking.TrackerHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.router.Routed;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

public class WebSocketRouterController extends SimpleChannelInboundHandler<Routed> {

    /**
     * Subprotocol offered in the WebSocket handshake on /ws/heart-beat.
     */
    public static final String V1 = "v1.hc.vivo.com.cn";
    private static final String TAG = "WebSocketRouterController";

    private ConnDetail.ConnectStep connectStep;
    private ConnDetail connDetail;


    @Override
    public void channelRead0(ChannelHandlerContext context, Routed msg) {
        FullHttpRequest msgCopy = (FullHttpRequest) msg.request();

        PcServer pcServer = ServerHolder.instance;
        // Only one PC channel is kept: an active earlier one is closed before this channel takes
        // its place.
        if (null != PcServer.channel && PcServer.channel.isActive()) {
            PcServer.channel.close();
        }
        PcServer.channel = context.channel();
        // The old scheduler is shut down before a new five-thread pool starts action 7 at once and
        // then every 5000 ms, so repeated requests do not stack schedules.
        if (null != pcServer.scheduler) {
            pcServer.scheduler.shutdown();
            pcServer.scheduler = null;
        }
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
        pcServer.scheduler = scheduler;
        // action 7: periodic connection check
        scheduler.scheduleAtFixedRate(new MultiActionRunnable(pcServer, 7), 0, 5000, TimeUnit.MILLISECONDS);

        String selfDevice = msg.request().headers().get("self_device");
        boolean isSelfDevice = false;
        // A missing or empty self_device header means false; otherwise only the text true, in any
        // letter case, gives true.
        if (!TextUtils.isEmpty(selfDevice)) {
            isSelfDevice = Boolean.parseBoolean(selfDevice);
        }

        ChannelPipeline pipeline = context.pipeline();
        // Added after this handler in this order, so the re-fired request reaches the handshake
        // handler first and the 5-second reader-idle events then reach WebSocketController.
        pipeline.addLast(new WebSocketServerProtocolHandler("/ws/heart-beat", V1, true)).addLast(new IdleStateHandler(5, 0, 0, TimeUnit.SECONDS)).addLast(new WebSocketController(isSelfDevice));

        // SimpleChannelInboundHandler releases the message after channelRead0 returns, so the
        // request is retained once to stay valid for the handshake handler downstream.
        msgCopy.retain();
        context.fireChannelRead(msgCopy);

        EventBus.getDefault().post(new EventBean(1, TAG));
        // While debugEnabled is set, a reconnect cancels the pending timeout report and reports a
        // change instead. For example, sScan2Usb true gives change source 0 and state 0, while
        // false gives 1 and 1.
        if (MibeRaApplication.debugEnabled) {
            MibeRaApplication.mainHandler.removeCallbacks(WebSocketController.sChangeFailEvent);
            CastTracker tracker = TrackerHolder.INSTANCE;
            int changeSource = !WebSocketController.sScan2Usb ? 1 : 0;
            long currentTimeMillis = System.currentTimeMillis();
            if (!tracker.enabled) {
                CastLog.e("CastTrackerUtil", "not open user experience plan!");
            } else {
                tracker.handler.post(new ReportEventTask(tracker, 1, changeSource, "", currentTimeMillis));
            }
            int state = !WebSocketController.sScan2Usb ? 1 : 0;
            MibeRaApplication.instance.state = state;
        }

        connectStep = new ConnDetail.ConnectStep();
        // connDetail is fetched once per router instance and then reused; each request appends a
        // new start ws/heart-beat step with result code 1.
        if (connDetail == null) {
            connDetail = AppUtils.getConnDetail();
        }

        if (connectStep != null) {
            connectStep.setStepName("start ws/heart-beat");
            connectStep.setResultCode(1);
        }
        connDetail.getConnectStepList().add(connectStep);
    }


}
