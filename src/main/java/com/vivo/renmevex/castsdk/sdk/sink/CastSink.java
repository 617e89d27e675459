/*
 * Process-wide entry point for the receiving (sink) side of casting, kept as one lazily created
 * instance. It stores an application context and passes init, resume, start and cancel on to the
 * CastSinkManager singleton. Both init and resume register an inner callback that relays
 * frame-size and codec events to the most recently set ICastSinkCallback. Those events are dropped
 * while no callback is set, and source device info is ignored. Unlike init, resume also connects
 * the screen web socket after registering.
 */
package com.vivo.renmevex.castsdk.sdk.sink;

import android.content.Context;

import com.vivo.renmevex.castsdk.common.VivoCastSdkInit;
import com.vivo.renmevex.castsdk.sdk.common.gson.DeviceInfo;
import com.vivo.renmevex.castsdk.sink.CastSinkManager;
import com.vivo.renmevex.castsdk.sink.ICastSinkInnerCallback;

public class CastSink {
    private static final int BORDER_WIDTH = 50;
    private static final String TAG = "CastSink";
    public static final int DEVICE_PAD = 0;

    public void cancel() {
        CastSinkManager.get().cancel();
    }

    /**
     * Falls back to the SDK's application context while neither init nor resume has stored one.
     */
    public Context getContext() {
        Context context = mContext;
        return context != null ? context : VivoCastSdkInit.getInstance().getApplicationContext();
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, thread-safely, the first
     * time getInstance touches this class.
     */
    public static final class CastSinkHolder {
        private static final CastSink INSTANCE = new CastSink();

        private CastSinkHolder() {

        }
    }

    public static CastSink getInstance() {
        return CastSink.CastSinkHolder.INSTANCE;
    }

    /**
     * The inner callbacks read this field when each event arrives, so setCallback may be called
     * before or after init and later events go to the newest callback.
     */
    private ICastSinkCallback mCallback;

    private Context mContext;

    public void init(Context context, CastSinkConfig config) {
        // Storing the application context instead of the caller's keeps a passed-in Activity from
        // being held by the singleton.
        mContext = context.getApplicationContext();
        CastSinkManager.get().init(mContext, config, new ICastSinkInnerCallback() {
            @Override
            public void onFrameSizeChanged(int width, int height) {
                if (mCallback != null) {
                    mCallback.onFrameSizeChanged(width, height);
                }
            }

            @Override
            public void onMediaCodecValidCode() {
                if (mCallback != null) {
                    mCallback.onMediaCodecValidCode();
                }
            }

            // Source device info is not forwarded to ICastSinkCallback.
            @Override
            public void onSourceDeviceInfo(DeviceInfo deviceInfo) {

            }

            @Override
            public void onMediaCodecStart() {
                if (mCallback != null) {
                    mCallback.onMediaCodecStart();
                }
            }
        });

    }

    public void resume(Context context, CastSinkConfig config) {
        mContext = context.getApplicationContext();
        CastSinkManager.get().resume(mContext, config, new ICastSinkInnerCallback() {
            @Override
            public void onFrameSizeChanged(int width, int height) {
                if (mCallback != null) {
                    mCallback.onFrameSizeChanged(width, height);
                }
            }

            @Override
            public void onMediaCodecValidCode() {
                if (mCallback != null) {
                    mCallback.onMediaCodecValidCode();
                }
            }

            @Override
            public void onSourceDeviceInfo(DeviceInfo deviceInfo) {

            }

            @Override
            public void onMediaCodecStart() {
                if (mCallback != null) {
                    mCallback.onMediaCodecStart();
                }
            }
        });
        // Called only here, after the manager's resume; init does not make this call.
        CastSinkManager.get().connectScreenWebSocket();
    }

    public void setCallback(ICastSinkCallback callback) {
        mCallback = callback;
    }

    private int unReadCount = 0;
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void start() {
        CastSinkManager.get().start();
    }
}
