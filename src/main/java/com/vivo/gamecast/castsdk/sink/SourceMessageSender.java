/*
 * Keeps one WebSocket connection to the source device's /mirror/control endpoint and sends queued
 * text events over it from a background thread. start first stops any earlier session, then posts
 * controlStart. controlStart marks the sender as working, opens the socket, and loops: it takes
 * events from a bounded queue and sends them once the socket has opened. Incoming text and binary
 * frames go to the SourceMessageHandler set through setMsgHandler, which must be set before the
 * socket opens. The loop ends when stopSend, a close of the current socket or a connection failure
 * clears bWorking, or when the thread is interrupted.
 */
package com.vivo.gamecast.castsdk.sink;

import util.StringUtils;

import websocket.WebSocketSession;

import androidx.annotation.NonNull;

import com.torviria.widget.toolbar.e_2;
import com.vivo.gamecast.castsdk.common.net.OkHttpClientUtils;
import com.vivo.gamecast.castsdk.sdk.common.eventbus.SocketExceptEvent;
import com.vivo.gamecast.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.gamecast.castsdk.sdk.sink.CastSink;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;

import kotlin.text.c_2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class SourceMessageSender {
    private static final String TAG = "SourceMessageSender";
    private Future controlFuture;
    private SourceMessageHandler msgHandler;
    private OkHttpClient okHttpClient;
    private String address;
    private int port;
    private WebSocket eventWebSocket;
    /**
     * Holds at most 1024 pending events; it is cleared when the send loop ends, so unsent events
     * are not carried into the next connection.
     */
    private ArrayBlockingQueue<String> eventQueue = new ArrayBlockingQueue<>(1024);
    /**
     * Written by the send thread, the socket callbacks and stopSend, and read by callers of
     * addEvent, hence volatile; it becomes true only once controlStart runs on the background
     * thread.
     */
    private volatile boolean bWorking = false;


    public SourceMessageSender(@NonNull String address, @NonNull int port) {
        this.address = address;
        this.port = port;
        // The client is built from the basic builder supplied by OkHttpClientUtils, using the
        // context of the CastSink singleton at construction time.
        OkHttpClient.Builder builder = OkHttpClientUtils.getOkHttpsBasicBuilder(CastSink.getInstance().getContext());
        okHttpClient = new OkHttpClient(builder);
    }

    /**
     * Events are accepted only while a send loop is running; before controlStart sets bWorking, or
     * after the loop ends, they are silently dropped. add() throws IllegalStateException when the
     * queue already holds 1024 events, so a full queue drops the new event with a warning instead
     * of blocking the caller.
     */
    public void addEvent(String event) {
        if (bWorking) {
            try {
                eventQueue.add(event);
            } catch (IllegalStateException e) {
                CastLog.w(TAG, "eventQueue is full", e);
            } catch (Exception e) {
                CastLog.w(TAG, "addEvent() exception", e);
            }
        }
    }

    public SourceMessageHandler getMsgHandler() {
        return msgHandler;
    }

    public boolean isbWorking() {
        return bWorking;
    }

    public void setAddressAndPort(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public void setMsgHandler(SourceMessageHandler msgHandler) {
        this.msgHandler = msgHandler;
    }

    /**
     * Stops any earlier loop and closes its socket first, so only one send loop drains eventQueue.
     */
    public void start() {
        stopSend();
        controlFuture = ThreadPoolUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                controlStart();
            }
        });
    }

    @SuppressWarnings("squid:S2583")
    private void controlStart() {
        bWorking = true;
        CastLog.i(TAG, "send start");
        StringBuilder builder =new StringBuilder();
        builder.append("wss://").append(address).append(":");
        String url = StringUtils.appendPort(port,builder,"/mirror/control");
        e_2 requestBuilder = new e_2();
        requestBuilder.h(url);
        Request request_mirror_control = requestBuilder.b();
        c_2 webSocketListener = new c_2() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                CastLog.i(TAG, "WebSocket onOpen");
                eventWebSocket = webSocket;
                CastSinkManager.get().sendInitSourceDisplayInfo();
            }

            public void onMessage(WebSocket webSocket, String text) {
                msgHandler.onMessage(text);
            }

            public void onMessage(WebSocket webSocket, ByteString bytes) {
                msgHandler.onMessage(bytes);
            }

            public void onClosing(WebSocket webSocket, int code, String reason) {
                CastLog.i(TAG, "WebSocket onClosing");
            }

            public void onClosed(WebSocket webSocket, int code, String reason) {
                CastLog.i(TAG, "WebSocket onClosed");
                // In onClosed, only a close of the socket this sender currently holds ends the
                // loop; a close that arrives after stopSend has already cleared eventWebSocket
                // changes nothing.
                if (webSocket == eventWebSocket) {
                    eventWebSocket = null;
                    bWorking = false;
                }
            }

            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                CastLog.e(TAG, "WebSocket onFailure", t);
                // Subscribers learn which endpoint failed through the path carried in
                // SocketExceptEvent.
                EventBus.getDefault().post(new SocketExceptEvent("/mirror/control"));
                if (response != null) {
                    CastLog.w(TAG, "WebSocket onFailure response:",response.toString());
                }
                // A failure before onOpen leaves eventWebSocket null, which also ends the loop, so
                // a connection that never opened does not leave the thread sleeping indefinitely.
                if (webSocket == eventWebSocket || eventWebSocket == null) {
                    eventWebSocket = null;
                    bWorking = false;
                }
            }

        };

        okHttpClient.a(request_mirror_control,webSocketListener);

        // An interrupt from controlFuture.cancel(true) is what wakes a blocked take(); the loop
        // then ends.
        while (bWorking) {
            try {
                // The field is read once into a local, so the null check and the send use the same
                // socket even if a callback clears the field in between.
                WebSocket socket = eventWebSocket;
                if (socket != null) {
                    // take() blocks while the queue is empty, so a stop that only clears bWorking
                    // is noticed once the next event arrives or the thread is interrupted.
                    String event = eventQueue.take();
                    ((WebSocketSession) socket).send(event);
                } else {
                    // Polls every 100 ms until onOpen stores the socket or bWorking is cleared.
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                CastLog.e(TAG, "InterruptedException");
                break;
            }
        }
        eventQueue.clear();
        CastLog.i(TAG, "send end");
    }


    /**
     * Synchronized, so concurrent stop calls do not both close the socket or cancel the future.
     * Clearing eventWebSocket here means the later onClosed no longer matches the stored socket.
     * Code 1000 is the WebSocket normal-closure status.
     */
    public synchronized void stopSend() {
        CastLog.i(TAG, "stopSend");
        bWorking = false;
        if (eventWebSocket != null) {
            CastLog.i(TAG, "stop close");
            ((WebSocketSession) eventWebSocket).close(1000, "stop");
            eventWebSocket = null;
        }
        controlFutureCancel();
    }

    private void controlFutureCancel() {
        // Skipped when no task was posted or when it has already finished; cancel(true) interrupts
        // the running send thread.
        if (controlFuture != null && !controlFuture.isDone()) {
            CastLog.w(TAG, "controlFuture cancel");
            controlFuture.cancel(true);
            controlFuture = null;
        }
    }


}
