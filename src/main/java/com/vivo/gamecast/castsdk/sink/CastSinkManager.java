/*
 * Runs the receiving side of a screen cast. It opens a wss WebSocket to the source and requests a
 * stream sized to this display. When the source's DEVICE_INFO reply arrives, it builds fresh video
 * and AAC decoders, and from then on binary frames are queued into CastSinkTransportManager.
 * Outgoing control events go through a queued SourceMessageSender. The single instance comes from
 * get(), and init must run before start, because start reads the config and init creates the
 * sender, the handler and the input method wrapper. stop closes the socket, stops the sender,
 * drops the display info and unregisters the framework monitor, while socket callbacks mirror the
 * session into the easy_share_sink_sharing setting and the Wi-Fi P2P Miracast mode.
 */
package com.vivo.gamecast.castsdk.sink;

import websocket.WebSocketConnection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torviria.widget.toolbar.e_2;
import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.net.OkHttpClientUtils;
import com.vivo.gamecast.castsdk.common.utils.AppSwitchUtils;
import com.vivo.gamecast.castsdk.common.utils.ReflectionUtil;
import com.vivo.gamecast.castsdk.common.wrappers.InputMethodManagerEx;
import com.vivo.gamecast.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.gamecast.castsdk.sdk.common.eventbus.SocketExceptEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.CommandEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.gamecast.castsdk.sdk.common.gson.Session;
import com.vivo.gamecast.castsdk.sdk.common.gson.SessionReq;
import com.vivo.gamecast.castsdk.sdk.common.gson.Size;
import com.vivo.gamecast.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.gamecast.castsdk.sdk.sink.CastSinkConfig;
import com.vivo.gamecast.castsdk.sdk.sink.IReceiveNotificationCallback;
import com.vivo.gamecast.castsdk.sdk.sink.ISinkAppPrivacyCallback;
import com.vivo.gamecast.castsdk.sdk.sink.ISinkConnectionCallback;
import com.vivo.gamecast.castsdk.sink.decoder.AACDecoder;
import com.vivo.gamecast.castsdk.sink.decoder.VideoDecoder;
import com.vivo.gamecast.castsdk.sink.transport.CastSinkTransportManager;
import com.vivo.gamecast.castsdk.sink.utils.FrameUtils;
import com.vivo.gamecast.castsdk.source.encode.AudioRecordManager;

import de.greenrobot.event.EventBus;

import java.io.EOFException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashSet;

import kotlin.text.c_2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.apache.commons.compress.utils.Sets;

import logging.CastLogger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class CastSinkManager {
    /**
     * Sent to the source as the bit rate of every SCREEN_START request.
     */
    private static final int BIT_RATE = 8000000;

    /**
     * Sent as the split-frame flag of the session request, so frames are requested unsplit.
     */
    private static final boolean SPLIT_FRAME = false;
    public static final String TAG = "CastSinkManager";

    private static final String REQUEST_JSON_HEADER = "SCREEN_START:";

    private final int BUFFER_SIZE = 65536;
    private Bitmap bitmap;
    private boolean isCancelled;
    private AACDecoder mAudioDecoder;
    private ICastSinkInnerCallback mCallback;
    private CastSinkConfig mConfig;
    private Context mContext;
    private IReceiveNotificationCallback mNotificationCallback;
    private ISinkAppPrivacyCallback mPrivacyCallback;
    private VideoDecoder mVideoDecoder;
    private WebSocket mWebSocket;

    private SourceMessageHandler msgHandler;
    private SourceMessageSender sourceMessageSender;

    private ISinkConnectionCallback mConnectionCallback;
    private DisplayInfo mDisplayInfo;
    private InputMethodManagerEx mInputMethodManager;
    /**
     * Parsed from the source's DEVICE_INFO. It is null when the source sends none, and it keeps
     * its previous value if that JSON fails to parse.
     */
    private HashSet<String> bcWhiteSet = null;
    private final int mUploadID = 0;
    private boolean isUploadDocumentFile = false;

    /**
     * Starts as H.264 and is overwritten by the MIME type the source reports in DEVICE_INFO, even
     * though the start request asks for HEVC.
     */
    private String mimeType = "video/avc";

    private CastSinkManager() {
    }

    /**
     * Builds the URL from host str, port i2 and path /mirror/screen, then opens the socket with a
     * client built from OkHttpClientUtils. The socket is kept in mWebSocket so stopScreenWebSocket
     * can close it. Each call makes a new listener, so decoder readiness starts false for every
     * connection.
     */
    private void connectWebSocket(String str, int i2) {
        String fullUrl = "wss://" + str + ":" + i2 + "/mirror/screen";
        e_2 requestBuilder = new e_2();
        requestBuilder.h(fullUrl);
        Request new_okhttp3_Request = requestBuilder.b();
        OkHttpClient.Builder unsafeOkHttpClient = OkHttpClientUtils.getOkHttpsBasicBuilder(mContext);
        mWebSocket = new OkHttpClient(unsafeOkHttpClient).a(new_okhttp3_Request, new c_2() {
            // Per-connection gate: binary frames are dropped until the first DEVICE_INFO has
            // created the decoders.
            private boolean mIsDecoderInitialized = false;

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                CastLog.i(TAG, "WebSocket onClosed: code=" + code + ", reason=" + reason);
                CastSettingManager.getInstance().updateSettingSystemOrSecureInt(mContext, "easy_share_sink_sharing", 0);
                CastSettingManager.getInstance().updateSettingSystemOrSecureForClonedProFile(mContext, "easy_share_sink_sharing", 0);
                ReflectionUtil.invokeMethodWithClassType((WifiP2pManager)
                        mContext.getSystemService(Context.WIFI_P2P_SERVICE), "setMiracastMode", Integer.valueOf(0), Integer.TYPE);
            }

            @Override
            public void onClosing(WebSocket webSocket, int i, String reason) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter == null || !defaultAdapter.isEnabled()){
                    CastLog.i(TAG, "SocketException or SocketTimeoutException");
                    mConnectionCallback.onConnectionStatus(-1);
                }
                CastLog.i(TAG, "WebSocket onClosing: code=" + i + ", reason=" + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
                CastLog.e(TAG, "WebSocket onFailure", throwable);

                EventBus.getDefault().post(new SocketExceptEvent("/mirror/screen"));
                if ((throwable instanceof EOFException) || (throwable instanceof SocketException) || (throwable instanceof SocketTimeoutException)) {
                    CastLog.i(TAG, "SocketException or SocketTimeoutException");
                    mConnectionCallback.onConnectionStatus(-1);
                }

                AppSwitchUtils.getInstance().unregisterAppSwitchListener();
                CastSettingManager.getInstance().updateSettingSystemOrSecureInt(mContext, "easy_share_sink_sharing", 0);
                CastSettingManager.getInstance().updateSettingSystemOrSecureForClonedProFile(mContext, "easy_share_sink_sharing", 0);
                ReflectionUtil.invokeMethodWithClassType((WifiP2pManager)
                        mContext.getSystemService(Context.WIFI_P2P_SERVICE), "setMiracastMode", Integer.valueOf(0), Integer.TYPE);
            }

            @Override
            public void onMessage(WebSocket webSocket, String str) {
                CastLog.i(TAG, "WebSocket onMessage: " + str);
                if (str.contains("DEVICE_INFO:")) {
                    try {
                        // Drops the first 12 characters, the length of the DEVICE_INFO: prefix, so
                        // the JSON parses only when that prefix starts the message.
                        Session session = gson.fromJson(str.substring(12), Session.class);
                        int width = session.getVideoWidth();
                        int height = session.getVideoHeight();
                        setMimeType(session.getMimeType());
                        if (mCallback != null) {
                            CastLogger.logValues(TAG, "widthHeight:", width, "-", height);
                            // Frame size is passed on only for a non-zero configured device type,
                            // while device info goes to every non-null callback.
                            if (mConfig.getDeviceType() != 0) {
                                mCallback.onFrameSizeChanged(width, height);
                            }
                            mCallback.onSourceDeviceInfo(session.getDeviceInfo());
                        }

                        // The transport manager is cleared and any existing decoders are quit
                        // before new ones are built. As a result, a repeated DEVICE_INFO restarts
                        // decoding at its new width and height.
                        CastSinkTransportManager.get().clear();

                        if (mVideoDecoder != null) {
                            CastLog.i(TAG, "mVideoDecoder release");
                            mVideoDecoder.quit();
                        }
                        mVideoDecoder = new VideoDecoder(mConfig.getRenderer(), width, height, mCallback);
                        mVideoDecoder.start();
                        if (mAudioDecoder != null) {
                            mAudioDecoder.quit();
                        }
                        mAudioDecoder = new AACDecoder();
                        mAudioDecoder.start();
                        // Set only after both decoders have started, which opens the gate for
                        // binary frames.
                        mIsDecoderInitialized = true;
                        String bcWhiteList = session.getBcWhiteList();
                        if (!TextUtils.isEmpty(bcWhiteList)) {
                            bcWhiteSet = gson.fromJson(bcWhiteList, new TypeToken<HashSet<String>>() {
                            }.getType());
                        } else {
                            bcWhiteSet = null;
                        }
                    } catch (JsonSyntaxException e2) {
                        CastLog.e(TAG, "onMessage: deviceInfo invalid", e2);
                    }
                    // Runs even after a parse error. Without a usable set from the source, entries
                    // of the new default whitelist are removed from the static whitelist;
                    // otherwise the source's set replaces it. Because the whitelist is static, the
                    // change outlives this connection.
                    if (bcWhiteSet == null || bcWhiteSet.isEmpty()) {
                        HashSet<String> execept = Sets.newHashSet(DisplayInfo.BACKGROUND_SCREEN_APP_WHITELIST_NEW);
                        DisplayInfo.BACKGROUND_SCREEN_APP_WHITELIST.removeAll(execept);
                    } else {
                        DisplayInfo.BACKGROUND_SCREEN_APP_WHITELIST = bcWhiteSet;
                        CastLogger.logValues(TAG, "bcWhiteSet size = ", bcWhiteSet.size());
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString byteStringt) {
                byte[] bArray = byteStringt.toByteArray();
                if (FrameUtils.isAudio(bArray)) {
                    if (!(mAudioDecoder == null || !mIsDecoderInitialized)) {
                        CastSinkTransportManager.get().receiveClientAudio(bArray);
                    }
                } else if (mIsDecoderInitialized) {
                    CastSinkTransportManager.get().receiveClientVideo(bArray);
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                CastSettingManager.getInstance().updateSettingSystemOrSecureInt(mContext, "easy_share_sink_sharing", 1);
                CastSettingManager.getInstance().updateSettingSystemOrSecureForClonedProFile(mContext, "easy_share_sink_sharing", 1);
                WifiP2pManager wifiP2pManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
                if (GlobalSettings.deviceBeConnectedByOther) {
                    ReflectionUtil.invokeMethodWithClassType(wifiP2pManager, "setMiracastMode", 2, Integer.TYPE);
                } else {
                    ReflectionUtil.invokeMethodWithClassType(wifiP2pManager, "setMiracastMode", 1, Integer.TYPE);
                }
                Point realRes = new Point();
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(realRes);
                int deviceWidth = realRes.x;
                int deviceHeight = realRes.y;
                CastLog.i(TAG, "deviceWidth" + deviceWidth + "      deviceHeight" + deviceHeight);
                // The size scales with the shorter real screen side. For 1080x2400, dw is 1080/640
                // = 1.6875, and 233.12 * 1.6875 truncates to 393. Multiplied by about 2.0998 that
                // truncates to 825, and rounding down to a multiple of 8 gives 824.
                float dw = Math.min(deviceHeight, deviceWidth) / 640.0f;
                float dpi = 233.12f;
                int maxSize = (int) (((float) ((int) (dpi * dw))) * ((float) (0.94f * 2.2338709677419355)));
                // Round down to a multiple of 8
                if (maxSize % 8 != 0) {
                    maxSize -= maxSize % 8;
                }
                CastLog.i(TAG, "maxSize:" + maxSize);
                SessionReq session = new SessionReq();
                session.setMaxSize(maxSize);
                session.setBitRate(BIT_RATE);
                session.setSplitFrame(SPLIT_FRAME);
                session.setAudioType(AudioRecordManager.getInstance().getAudioType());
                session.setMimeType("video/hevc");
                session.setSupportDragAndDrop(true);

                // The whole request is one text frame: the SCREEN_START: prefix followed by the
                // session JSON.
                String requestAsJson = "SCREEN_START:" + gson.toJson(session);
                CastLog.i(TAG, "WebSocket onOpen, Send text=" + requestAsJson);
                ((WebSocketConnection) webSocket).send(requestAsJson);

                AppSwitchUtils.getInstance().registerAppSwitchListener(mContext);
            }
        });
    }

    /**
     * The instance is created when get() first loads this class, and class initialization in the
     * JVM runs only once, even across threads.
     */
    public static final class SingletonHolder {
        private static final CastSinkManager sCastSinkManager = new CastSinkManager();

        private SingletonHolder() {
        }
    }

    public static CastSinkManager get() {
        return SingletonHolder.sCastSinkManager;
    }

    public void cancel() {
        isCancelled = true;
    }

    public void connectScreenWebSocket() {
        // Reads the source address from mConfig, so init or resume must have run first.
        connectWebSocket(mConfig.getSourceIp(), mConfig.getSourcePort());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps one DisplayInfo and only updates its size on later calls, so every caller shares the
     * same object. After stop clears it, the next call builds a new one.
     */
    public DisplayInfo getDisplayInfo(Size size) {
        if (mDisplayInfo == null) {
            mDisplayInfo = new DisplayInfo(size);
        } else {
            mDisplayInfo.setSize(size);
        }
        return mDisplayInfo;
    }

    public String getMimeType() {
        return mimeType;
    }

    public IReceiveNotificationCallback getReceiveNotificationCallback() {
        return mNotificationCallback;
    }


    public void hideSoftInputFromSink() {
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromSink();
        } else {
            CastLog.i(TAG, "  mInputMethodManager is null ");
        }
    }

    /**
     * Every call rebinds the config, callback and context, but the handler, sender and input
     * method wrapper are created only once. The privacy callback is pushed to the handler here, so
     * setPrivacyCallback must come before init to take effect. The sender keeps its first address
     * until start updates it.
     */
    public void init(@NonNull Context context, @NonNull CastSinkConfig config, ICastSinkInnerCallback cb) {
        mConfig = config;
        mCallback = cb;
        mContext = context;

        if (msgHandler == null) {
            msgHandler = new SourceMessageHandler();
        }
        msgHandler.setPrivacyCallback(mPrivacyCallback);
        if (sourceMessageSender == null) {
            sourceMessageSender = new SourceMessageSender(mConfig.getSourceIp(), mConfig.getSourcePort());
        }
        sourceMessageSender.setMsgHandler(msgHandler);
        if (mInputMethodManager == null) {
            ServiceManagerEx serviceManger = new ServiceManagerEx();
            mInputMethodManager = serviceManger.getInputMethodManager();
        }
        SinkFrameworkMonitor.getInstance().register();

    }

    /**
     * Asks the source for a key frame by queuing a COMMAND_EVENT-prefixed CommandEvent serialized
     * with Gson.
     */
    public void requestKeyFrame() {
        CommandEvent mEvent = new CommandEvent(6, 0, null);
        String event = "COMMAND_EVENT:" + new Gson().toJson(mEvent);
        sendEventToSource(event);
    }

    /**
     * Only swaps the config, callback and context; it relies on an earlier init for the sender,
     * the handler and monitor registration.
     */
    public void resume(@NonNull Context context, @NonNull CastSinkConfig config, ICastSinkInnerCallback cb) {
        mConfig = config;
        mCallback = cb;
        mContext = context;

    }

    /**
     * Events are queued on the sender, and they are dropped without notice before init creates it.
     */
    public void sendEventToSource(String event) {
        if (sourceMessageSender != null) {
            sourceMessageSender.addEvent(event);
        }
    }

    public void sendInitSourceDisplayInfo() {
        // Sends only after init has run and getDisplayInfo has built display info that reports
        // full screen.
        if (sourceMessageSender == null || mDisplayInfo == null || !mDisplayInfo.isFullScreen()) {
            CastLog.i(TAG, "sendInitSourceDisplayInfo is null");
            return;
        }
        sourceMessageSender.addEvent("BACKGROUND_SCREEN:" + gson.toJson(mDisplayInfo));
    }

    /**
     * Used by the listener to parse DEVICE_INFO and to build the start request. Field initializers
     * run before any method, so it is set before a connection opens.
     */
    private Gson gson = new Gson();

    public boolean isUploadDocumentFile() {
        return isUploadDocumentFile;
    }

    public void sendPowerSavingEvent() {
        sendEventToSource("NOTIFY_PHONE_POWER_SAVING:{}");
    }

    public void setBitmap(Bitmap bitmap) {
        // Recycles the old bitmap whenever a different one, null included, replaces it, so callers
        // must stop using a bitmap once they hand in another. Passing the same bitmap again leaves
        // it intact.
        if (this.bitmap != null && bitmap != this.bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public void setConnectionCallback(ISinkConnectionCallback callback) {
        mConnectionCallback = callback;
    }

    public void setMimeType(String type) {
        mimeType = type;
    }

    public void setPrivacyCallback(ISinkAppPrivacyCallback callback) {
        mPrivacyCallback = callback;
    }

    public void setReceiveNotificationCallback(IReceiveNotificationCallback callback) {
        mNotificationCallback = callback;

    }

    public void setShowLoading(boolean showLoading, boolean needNewSurface) {
        // Has no effect until the first DEVICE_INFO has created a video decoder.
        if (mVideoDecoder != null) {
            mVideoDecoder.setShowLoading(showLoading, needNewSurface);
        }
    }

    public void setUploadDocumentFile(boolean isUploadDocumentFile) {
        this.isUploadDocumentFile = isUploadDocumentFile;
    }


    /**
     * Opens the screen socket first. Then it points the sender at the current source address and
     * starts it only if it is not already working, so a repeated start does not launch it twice.
     */
    public void start() {
        connectScreenWebSocket();

        if (sourceMessageSender != null) {
            sourceMessageSender.setAddressAndPort(mConfig.getSourceIp(), mConfig.getSourcePort());
            if (!sourceMessageSender.isbWorking()) {
                CastLog.i(TAG, "sourceMessageSender working = false");
                sourceMessageSender.start();
            }
        } else {
            CastLog.i(TAG, "sourceMessageSender is null");
        }
    }

    public void stop() {
        stopScreenWebSocket();

        if (sourceMessageSender != null) {
            sourceMessageSender.stopSend();
        }

        if (mDisplayInfo != null) {
            mDisplayInfo = null;
        }
        SinkFrameworkMonitor.getInstance().unregister();
    }

    /**
     * The decoders are quit but their references are kept until the next DEVICE_INFO replaces
     * them. The socket is closed with the normal-closure code 1000 and set to null, so a second
     * call skips the close.
     */
    public void stopScreenWebSocket() {
        CastLog.i(TAG, "stopScreenWebSocket");
        if (mVideoDecoder != null) {
            mVideoDecoder.quit();
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.quit();
        }
        if (mWebSocket != null) {
            CastLog.i(TAG, "stop WebSocket");
            ((WebSocketConnection) mWebSocket).close(1000, "stop");
            mWebSocket = null;
        }
    }

}
