/*
 * Relays EventBus events to an ICastSourceCallback. Connect and disconnect events are handled on
 * the main thread and pass only their session on, while socket exceptions are handled on a
 * background thread and passed whole. Each of these three events is dropped while no callback is
 * set, and setCallback can swap the target at any time.
 */
package com.vivo.gamecast.castsdk.source.eventbus;

import com.vivo.gamecast.castsdk.sdk.common.eventbus.SocketExceptEvent;
import com.vivo.gamecast.castsdk.sdk.source.ICastSourceCallback;

/**
 * Description: 通过EventBus onEventMainThread
 * 模式向ICastSourceCallback派发消息。
 **/
public class ServiceEventHandler {

    /**
     * Null means the event handlers above discard what they receive; replaced through the
     * constructor or setCallback.
     */
    private ICastSourceCallback mCallback;

    public void onEventMainThread(ConnectedEvent event) {
        if (mCallback != null)
            mCallback.onSessionConnected(event.session);
    }

    public void onEventMainThread(DisconnectEvent event) {
        if (mCallback != null)
            mCallback.onSessionDisconnected(event.session);
    }

    public ServiceEventHandler(ICastSourceCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void onEventBackgroundThread(SocketExceptEvent event){
        if (mCallback != null)
            mCallback.onSocketExcept(event);
    }


    //mediaProjection注销或异常回调，资源清理
    public void onMediaProjectionRegisterCallbackDeInit() {
        mCallback.onMediaProjectionRegisterCallbackDeInit();
    }

    public void setCallback(ICastSourceCallback mCallback) {
        this.mCallback = mCallback;
    }
}
