/*
 * Handles text frames on one WebSocket connection from the PC side and drives the app's reaction
 * to that connection's lifecycle. Frames containing "normal" are heartbeats: they are echoed back
 * on the I/O thread and reset the idle counter. Every other frame is handed off as a runnable and
 * dispatched by prefix. When the handshake completes, the channel is registered in
 * ServerConstants.serverChannels, the observer and SDK services are started and the device id is
 * sent. Reader-idle events from the upstream IdleStateHandler count up until an HTTP status probe
 * of the PC server is made. Removing the handler cancels that probe, posts a disconnect event and
 * reports the disconnect reason, using static flags on MibeRaApplication that close frames and
 * scan_to_usb frames also set.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.common.gson.AuthorizationStatus;
import com.vivo.renmevex.common.http.ok.OkClient;
import com.vivo.renmevex.common.netty.bean.DeviceInfoBean;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.common.util.CheckConnectionMutexTools;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.receiver.USBReceiver;
import com.vivo.renmevex.sdk.MibeRaSdkManagerService;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;

import app.compat.util.DeviceCompatUtils;
import app.core.NotificationSetup;
import app.tracking.CastTracker;
import app.tracking.ReportEventTask;
import app.tracking.TrackerHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.concurrent.Future;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import mibera.net.ServerConstants;
import mibera.net.ServerHolder;

public class WebSocketController extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    public static final String PC_CLICK_NOTIFICATION = "PC_CLICK_NOTIFICATION:";

    /**
     * Set from the self_device request header by the router; after the handshake it is stored
     * inverted under webSocketNotSelfKey on the channel.
     */
    private boolean isSelfDevice;

    // consecutive reader-idle events since the last heartbeat
    private AtomicInteger mIdleStateEventCount = new AtomicInteger(0);
    private static final String TAG = "mibera_WebSocketController";

    /**
     * In-flight status probe started by connectPcServer, kept in a field so that handlerRemoved
     * can cancel it when the connection goes away.
     */
    private Call call;

    /**
     * Latest delayed timeout report built by postChangeFileEvent; the router removes it from the
     * main handler when a new connection arrives within the 10 second delay.
     */
    public static Runnable sChangeFailEvent;

    /**
     * Runs on the channel's event loop. Only heartbeat replies are written here; everything else
     * is passed as a Runnable to DeviceCompatUtils.submitParallelRunnable instead of running
     * inline.
     */
    @Override
    public void channelRead0(ChannelHandlerContext context, final TextWebSocketFrame msg) {
        final String message = msg.text();
        // Substring match on the whole frame, checked before dispatch, so a frame of any type
        // carrying scan_to_usb raises both static flags; handlerRemoved later reads debugEnabled
        // to decide whether to schedule the timeout report.
        if (message.contains("scan_to_usb")) {
            sScan2Usb = true;
            MibeRaApplication.debugEnabled = true;
        }

        // Also a substring match: any frame containing normal is echoed as a heartbeat and never
        // reaches parseMessage.
        if (message.contains("normal")) {
            // heartbeat: echo it back
            mIdleStateEventCount.set(0);
            // The echo carries the same text; its listener only logs a failed write and does not
            // close the channel.
            context.writeAndFlush(new TextWebSocketFrame(message))
                    .addListener(new HeartbeatReplyListener());
        } else {
            DeviceCompatUtils.submitParallelRunnable(new Runnable() {
                @Override
                public void run() {
                    WebSocketController.this.parseMessage(context, message);
                }
            });
        }
    }
    /**
     * Set when a frame contains scan_to_usb; the router reads it to choose the change source and
     * state value, 0 for scan to USB and 1 otherwise.
     */
    public static boolean sScan2Usb;

    public WebSocketController(boolean isSelfDevice) {
        this.isSelfDevice = isSelfDevice;
    }

    /**
     * Builds the ongoing notification from the observer's label and starts MibeRaObserver with it
     * as extras. When initialCode is 2 and CastUtils does not report a pad, it then runs
     * checkPermission once initialization is done. With no observer instance, the pc name and user
     * name extras are empty strings and no connect_type is added.
     */
    private void checkInfoAndPermission() {
        Context context = MibeRaApplication.instance.getApplicationContext();
        String notificationText;
        String name;
        if (null != MibeRaObserver.instance) {
            name = MibeRaObserver.userName;
            notificationText = MibeRaApplication.instance.label;
        } else {
            name = "";
            notificationText = "";
        }

        String text = DeviceInfo2.formatText(MibeRaApplication.instance, notificationText);
        Notification notification = NotificationSetup.notificationHolder
                .createOngoingNotification(context, text);
        Intent foregroundService = new Intent();
        foregroundService.setClass(context, MibeRaObserver.class);
        foregroundService.putExtra("extra_foreground_notification", notification);
        foregroundService.putExtra("extra_foreground", 0);
        if (null != MibeRaObserver.instance) {
            foregroundService.putExtra("connect_type", MibeRaObserver.connectType);
        }
        foregroundService.putExtra("pc_name", notificationText);
        foregroundService.putExtra("user_name", name);
        MibeRaApplication.instance.startService(foregroundService);

        if (MibeRaApplication.instance.initialCode == 2
                && !CastUtils.isVivoPad()) {
            // Waits for initLatch inside the submitted runnable. A latch at count 0, or no latch
            // at all, runs checkPermission at once; a latch above 0 blocks until released; an
            // interrupt skips checkPermission entirely.
            DeviceCompatUtils.submitParallelRunnable(new Runnable() {
                @Override
                public void run() {
                    CountDownLatch latch = MibeRaApplication.instance.initLatch;
                    if (null != latch) {
                        if (latch.getCount() == 0) {
                            checkPermission();
                        } else if (latch.getCount() > 0) {
                            try {
                                latch.await();
                                checkPermission();
                            } catch (InterruptedException e) {
                                // interrupted while waiting for initialization
                            }
                        }
                    } else {
                        checkPermission();
                    }
                }
            });
        }
    }

    /**
     * Starts the mirror service with text formatted from the observer label, or from an empty
     * string when no observer instance exists.
     */
    private void checkPermission() {
        String notificationText = "";
        if (null != MibeRaObserver.instance) {
            notificationText = MibeRaApplication.instance.label;
        }
        String text = DeviceInfo2.formatText(MibeRaApplication.instance, notificationText);
        AppUtils.startMirrorService(text);
    }

    /**
     * Liveness probe used after six reader-idle events: a plain GET to port 19199 of
     * CastConfig.pcIp through the shared OkHttp client.
     */
    private void connectPcServer() {
        OkHttpClient okHttpClient = OkClient.getInstance();
        String url = "http://" + CastConfig.pcIp +
                ":19199/checkServerStatus";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("GET", null);
        Request request = builder.build();
        call = okHttpClient.newCall(request);
        // Enqueued rather than executed, so the event loop calling userEventTriggered does not
        // wait for the HTTP round trip; OkHttp runs the callbacks on its own threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any failure, including OkHttp's report of a cancelled call, shows the timeout
                // toast and posts event code 2, the same code handlerRemoved posts.
                Context context = MibeRaApplication.instance.getApplicationContext();
                ToastUtils.showLongToast(context, context.getString(R.string.tips_disconnect_by_timeout));
                EventBus.getDefault().post(new EventBean(2, TAG));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only reachability matters: the body is closed unread, and the idle count returns
                // to 0 so that another probe can follow after six more idle events.
                response.close();
                mIdleStateEventCount.set(0);
            }
        });
    }

    /**
     * Successful writes are silent; only a failed heartbeat echo is logged, together with its
     * cause.
     */
    private static void logHeartbeatFailure(Future future) {
        if (!future.isSuccess()) {
            CastLog.e(TAG, " reply heartbeat failed ", future.cause());
        }
    }


    /**
     * Static entry point for HeartbeatReplyListener, which holds no reference to the controller
     * instance.
     */
    public static void onHeartbeatReply(Future future) {
        logHeartbeatFailure(future);
    }

    /**
     * Dispatches non-heartbeat frames by prefix. The first matching prefix wins, and frames with
     * unknown prefixes fall through with no effect.
     */
    private void parseMessage(ChannelHandlerContext context, String message) {
        if (message.startsWith("close")) {
            // Event code 3 is posted for any close frame; the tracker report and flag changes
            // below apply only when the frame lacks scan_to_usb.
            EventBus.getDefault().post(new EventBean(3, TAG));

            boolean messageForScanToUsb = message.contains("scan_to_usb");
            if (!messageForScanToUsb) {
                TrackerHolder.INSTANCE.onDisconnect(MibeRaApplication.instance.state, "pc");
                // debugEnabled false with debugLogging true makes handlerRemoved skip both its own
                // disconnect report and the timeout report, so this close is reported only here.
                MibeRaApplication.debugEnabled = false;
                MibeRaApplication.debugLogging = true;
            }
        } else if (message.startsWith("req_authrity")) {
            // Same latch handling as checkInfoAndPermission, except that while initialization is
            // pending an AuthorizationStatus with auth 2 is reported before blocking.
            DeviceCompatUtils.submitParallelRunnable(new Runnable() {
                @Override
                public void run() {
                    CountDownLatch latch = MibeRaApplication.instance.initLatch;
                    if (null != latch) {
                        if (latch.getCount() == 0) {
                            startMediaProjectActivity();
                        } else if (latch.getCount() > 0) {
                            AuthorizationStatus authorizationStatus = new AuthorizationStatus();
                            authorizationStatus.setAuth(2);
                            PermissionActivity.reportAuthorizationStatus(authorizationStatus);
                            try {
                                latch.await();
                                startMediaProjectActivity();
                            } catch (InterruptedException e) {
                                // interrupted while waiting for initialization
                            }
                        }
                    } else {
                        startMediaProjectActivity();
                    }
                }
            });

        } else if (message.startsWith("update_auto_connect_flag")) {
            // replace removes every occurrence of the prefix, leaving the JSON body. A body that
            // is not valid JSON or lacks autoConnectFlag makes getBoolean throw, and the whole
            // message is logged.
            String jsonMessage = message
                    .replace("update_auto_connect_flag", "");
            try {
                JSONObject object = new JSONObject(jsonMessage);
                object.getBoolean("autoConnectFlag");
                SharedPreferences connectPreferences = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", Context.MODE_PRIVATE);
                connectPreferences.getString("bind_auto_link_device", "");
            } catch (JSONException ignored) {
                CastLog.e(TAG, "getAutoConnect fail = " + message);
            }

        } else if (message.startsWith("PC_CONFIG:")) {

            // 10 is the length of PC_CONFIG:, so the JSON starts right after the colon. optBoolean
            // does not throw for a missing key, so only unparsable JSON reaches the catch.
            String jsonMessage = message.substring(10);
            try {
                JSONObject jsonObject = new JSONObject(jsonMessage);
                jsonObject.optBoolean("teammate_voice");
            } catch (JSONException e) {
                CastLog.e(TAG, "parse pc config fail = " + e.getMessage());
            }

        } else if (message.startsWith("CONTINUE_OPEN_SCREEN:")) {
            // Sends the pad cast broadcast with false before restarting the mirror service, whose
            // text uses the observer's pcName or an empty string.
            CheckConnectionMutexTools.sendBroadcastForPadCast(MibeRaApplication.instance, false);
            String name = "";
            if (null != MibeRaObserver.instance) {
                name = MibeRaObserver.pcName;
            }
            String text = DeviceInfo2.formatText(MibeRaApplication.instance, name);
            AppUtils.startMirrorService(text);
        } else if (message.startsWith("UPDATE_STORAGE:")) {
            // ignored
        } else if (message.startsWith("NOTE_SYNC_COMPLETE:")) {
            // ignored
        } else if (message.startsWith("FILE_MANAGER_SWITCH:")) {
            // ignored
        } else if (message.startsWith("PC_ACCOUNT_CHANGE:")) {
            // 18 is the length of PC_ACCOUNT_CHANGE:, so PC_ACCOUNT_CHANGE:{"isLogin":true} yields
            // {"isLogin":true}. A missing isLogin reads as false.
            String jsonMessage = message.substring(18);
            try {
                JSONObject jsonObject = new JSONObject(jsonMessage);
                boolean isLogin = jsonObject.optBoolean("isLogin");
                if (isLogin) {
                    jsonObject.optString("openid");
                }
            } catch (JSONException e) {
                CastLog.e(TAG, "PC_ACCOUNT_CHANGE err ：" + e.getMessage());
            }
        }
    }


    /**
     * Schedules a timeout report 10000 ms later on the main handler and keeps it in
     * sChangeFailEvent so that a reconnect can remove it. The timestamp is the disconnect time,
     * not the time the report runs.
     */
    public static void postChangeFileEvent(int state, long timeStamp) {
        sChangeFailEvent = new Runnable() {
            @Override
            public void run() {
                CastTracker tracker = TrackerHolder.INSTANCE;
                // With the tracker disabled the runnable only logs; otherwise it posts a report to
                // the tracker's own handler with code 0, the given state and reason timeout.
                if (!tracker.enabled) {
                    CastLog.e("CastTrackerUtil", "not open user experience plan!");
                } else {
                    tracker.handler.post(new ReportEventTask(tracker, 0, state, "timeout", timeStamp));
                }
            }
        };
        MibeRaApplication.mainHandler
                .postDelayed(sChangeFailEvent, 10000L);
    }

    /**
     * Runs the connection mutex check before starting the mirror service through checkPermission.
     */
    private void startMediaProjectActivity() {
        CheckConnectionMutexTools.checkConnectionMutex();
        checkPermission();
    }

    /**
     * Closing the channel here and in exceptionCaught leads Netty to remove the pipeline handlers,
     * so handlerRemoved performs the disconnect handling.
     */
    @Override
    public void channelInactive(ChannelHandlerContext context) {
        context.close();
    }

    /**
     * Any exception closes the connection instead of being passed further down the pipeline.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        context.close();
    }

    /**
     * Runs when the router adds this controller. It records the remote address so handlerRemoved
     * can tell whether the departing channel is still the current one, and it cancels the
     * observer's pending timeoutTask.
     */
    @Override
    public void handlerAdded(ChannelHandlerContext context) {
        MibeRaApplication.instance.remoteAddress = context.channel().remoteAddress();
        mIdleStateEventCount.set(0);
        if (MibeRaObserver.instance != null) {
            MibeRaApplication.mainHandler.removeCallbacks(MibeRaObserver.timeoutTask);
        }
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        mIdleStateEventCount.set(0);
        // Cancels a status probe still in flight for this connection.
        if (call != null) {
            call.cancel();
        }
        // Event code 2 is posted only when this channel is still the latest one recorded by
        // handlerAdded. For example, if connection A is replaced by B, remoteAddress holds B's
        // address and A's removal posts nothing.
        if (MibeRaApplication.instance.remoteAddress != null
                && MibeRaApplication.instance.remoteAddress.equals(context.channel().remoteAddress())) {
            EventBus.getDefault().post(new EventBean(2, TAG));
        }

        int state = MibeRaApplication.instance.state;
        // Flag cases: after a close frame (enabled false, logging true) nothing is reported; after
        // scan_to_usb with logging false, the delayed timeout report is scheduled; with both flags
        // false, the disconnect reason is reported by state below. debugLogging is cleared only on
        // that last path.
        if (MibeRaApplication.debugEnabled || MibeRaApplication.debugLogging) {
            if (MibeRaApplication.debugEnabled) {
                if (!MibeRaApplication.debugLogging) {
                    postChangeFileEvent(state, System.currentTimeMillis());
                }
            }
        } else {
            // State 0 reports a USB disconnect, split by whether USBReceiver saw the cable
            // unplugged; only the unplug case adds the current foreground package.
            if (state == 0) {
                if (USBReceiver.isUsbUnplugged) {
                    TrackerHolder.INSTANCE.onDisconnect(0,
                            "usb disconnect:" + ForegroundAppMonitor.refreshForegroundPackage());
                } else {
                    TrackerHolder.INSTANCE.onDisconnect(0,
                            "user disconnect usb");
                }

            } else if (state == 1) {
                // State 1 checks the active network: being on Wi-Fi gives the qr reason, otherwise
                // the wifi disconnect reason, both with the foreground package. A null context or
                // no active network counts as not Wi-Fi, and any other state reports nothing.
                Context appContext = MibeRaApplication.instance.getApplicationContext();
                boolean net = false;
                if (appContext != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        net = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    }
                }
                if (net) {
                    TrackerHolder.INSTANCE.onDisconnect(1,
                            "qr disconnect:" + ForegroundAppMonitor.refreshForegroundPackage());
                } else {
                    TrackerHolder.INSTANCE.onDisconnect(1,
                            "wifi disconnect:" + ForegroundAppMonitor.refreshForegroundPackage());
                }
            }
            MibeRaApplication.debugLogging = false;
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object msg) {
        Channel channel = null;
        // WebSocketServerProtocolHandler, added by the router, signals handshake completion. Only
        // then is the channel marked as a WebSocket and added to the shared serverChannels group.
        if (msg == WebSocketServerProtocolHandler.ServerHandshakeStateEvent.HANDSHAKE_COMPLETE) {
            channel = context.channel();
            channel.attr(ServerConstants.webSocketKey).set(true);
            // webSocketNotSelfKey always holds the inverse of isSelfDevice.
            if (!isSelfDevice) {
                channel.attr(ServerConstants.webSocketNotSelfKey).set(true);
            } else {
                channel.attr(ServerConstants.webSocketNotSelfKey).set(false);
            }
            ServerConstants.serverChannels.add(channel);
            checkInfoAndPermission();
            startSdkManagerService();
            // The device info message is sent only when the observer service instance already
            // exists, and it goes through ServerHolder.instance rather than being written to this
            // context.
            if (MibeRaObserver.instance != null) {
                DeviceInfoBean info = new DeviceInfoBean();
                info.setMobileDeviceId(MibeRaApplication.instance.deviceId);
                Gson gson = MibeRaApplication.instance.gson;
                ServerHolder.instance.sendText("UPDATE_DEVICE_INFO:" + gson.toJson(info));
            }
        } else if (msg instanceof IdleStateEvent
                && ((IdleStateEvent) msg).state() == IdleState.READER_IDLE) {
            // The router's IdleStateHandler raises READER_IDLE after 5 seconds without input and
            // again every 5 seconds while that lasts. With no frames at all, the sixth event,
            // about 30 seconds after the last heartbeat, triggers one probe. The check is
            // equality, so counts above 6 do nothing until a heartbeat or a successful probe
            // resets the count.
            int stateEventCount = mIdleStateEventCount.incrementAndGet();
            // too many missed heartbeats: probe the PC server
            if (stateEventCount == 6) {
                connectPcServer();
            }
        }
    }

    /**
     * A failure to start the SDK manager service is logged by message only, so the device info
     * step after it in userEventTriggered still runs.
     */
    private void startSdkManagerService() {
        try {
            Intent intent = new Intent(MibeRaApplication.instance, MibeRaSdkManagerService.class);
            MibeRaApplication.instance.startService(intent);
        } catch (Exception e) {
            CastLog.e(TAG, e.getMessage());
        }
    }
}
