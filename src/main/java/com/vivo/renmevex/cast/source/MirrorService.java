/*
 * Foreground service that hosts the mirroring session. onCreate publishes the static instance,
 * registers the session subscriber on EventBus, starts the HTTP server, observes the navigation
 * gesture setting, registers the display listener, records the screen size and registers
 * app-switch tracking. onStartCommand and onBind both refresh the foreground state and start
 * PCShareManager; onBind also restarts the server when it is stopped and returns a MirrorBinder
 * whose stopCast ends the session. On device type 2, onConfigurationChanged reacts to a change in
 * pixel area by resizing the encoder options. onDestroy undoes the registrations, closes the
 * network channels, resets the cast-related system settings and clears the instance.
 */
package com.vivo.renmevex.cast.source;

import app.compat.DeviceHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.bean.Options;
import com.vivo.renmevex.cast.common.utils.AppSwitchHolder;
import com.vivo.renmevex.cast.common.utils.OutsideWindowNames;
import com.vivo.renmevex.cast.sdk.common.BaseForegroundService;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;
import com.vivo.renmevex.cast.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.v4l2.V4L2HybridController;

import app.cast.CastManager;
import app.cast.SessionHolder;

import event.SessionStateSubscriber;

import util.ByteAndStringUtils;

import anim.handler.TypedMessageHandler;

import app.mibera.support.SettingsObserver;


import cast.net.HttpServer;
import cast.net.QuicClientHolder;
import cast.net.ServerHolder;


import app.compat.util.DeviceMode;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import de.greenrobot.event.EventBus;

import io.netty.channel.group.DefaultChannelGroup;

public class MirrorService extends BaseForegroundService {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside the service's
     * lifetime.
     */
    public static MirrorService instance = null;
    public SettingsObserver navigationGestureObserver;
    /**
     * Written under the setter's lock and read without it in onConfigurationChanged; volatile
     * makes the latest value visible there.
     */
    public volatile PixelChangeListener pixelChangeListener;
    /**
     * screenWidth and screenHeight are the last seen display size, taken in onCreate and updated
     * only when the pixel area changes.
     */
    public int screenHeight;
    public int screenWidth;
    public final SessionStateSubscriber sessionState;
    public boolean privacyEnabled = false;
    public final TypedMessageHandler handler = new TypedMessageHandler(this, Looper.getMainLooper(), 5);

    public static MirrorService getInstance() {
        return instance;
    }

    public MirrorService() {
        SessionStateSubscriber subscriber = new SessionStateSubscriber();
        subscriber.current = null;
        this.sessionState = subscriber;
    }

    public synchronized void setV4l2Controller(V4L2HybridController listener) {
        this.pixelChangeListener = listener;
    }

    /**
     * onCreate has already started the server, so it is restarted only if it was stopped since
     * then. started is set only once a bind completes, so an open server channel counts too.
     */
    @Override
    public IBinder onBind(Intent intent) {
        updateForeground(intent);
        PCShareManager.getInstance().start();
        DefaultChannelGroup channels = HttpServer.channels;
        HttpServer server = ServerHolder.server;
        if (!server.started && channels.isEmpty()) {
            server.start(CastConfig.settingsHolder.serverConfig);
        }
        return new MirrorBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateForeground(intent);
        PCShareManager.getInstance().start();
        // Returning 1 (START_STICKY) asks the system to recreate the service after it is killed,
        // and on that restart the intent passed in may be null.
        return 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceMode.deviceType == 2) {
            int currentWidth = getResources().getDisplayMetrics().widthPixels;
            int currentHeight = getResources().getDisplayMetrics().heightPixels;
            // Only the area is compared. Rotating 1080x2400 to 2400x1080 gives 2,592,000 both
            // times and is ignored, while a switch to 1440x3200 changes the area and triggers the
            // resize.
            if (currentWidth * currentHeight != this.screenWidth * this.screenHeight) {
                this.screenWidth = currentWidth;
                this.screenHeight = currentHeight;
                if (this.pixelChangeListener != null) {
                    this.pixelChangeListener.onPiexlChanged(true);
                }
                CastConfig.initialized = true;
                ScreenCaptureManager captureManager = EncodeConfig.config;
                Options options = captureManager.options;
                // Both options and device must exist, meaning a capture session is set up. The max
                // size is rebuilt from the base width for the current level, and the device is
                // updated before the hybrid controller is flagged.
                if (options != null && captureManager.device != null) {
                    options.setMaxSize(CastConfig.getBaseWidth(options.getLevel()));
                    captureManager.device.updateScreenInfo(captureManager.options);
                    V4L2HybridController hybridController = captureManager.hybridController;
                    if (hybridController != null) {
                        hybridController.setConfigChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBus.getDefault().register(this.sessionState);
        DefaultChannelGroup defaultChannelGroup = HttpServer.channels;
        // The server is started here without the started check that onBind uses.
        ServerHolder.server.start(CastConfig.settingsHolder.serverConfig);
        this.privacyEnabled = ByteAndStringUtils.isPrivacyEnabled(this);
        SettingsObserver mNavigationGestureObserver = new SettingsObserver(this.handler);
        mNavigationGestureObserver.argument = this.handler;
        this.navigationGestureObserver = mNavigationGestureObserver;
        // Passing true also delivers changes to URIs under this setting to the observer.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"), true, this.navigationGestureObserver);
        VivoCastSdkInit.getInstance().registerDisplayListener(this);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        AppSwitchHolder.appSwitchUtils.register(SessionHolder.instance.getContext());
    }

    @Override
    public void onDestroy() {
        try {
            Context context = SessionHolder.instance.getContext();
            // A failure here is logged as an IllegalArgumentException, and the rest of teardown
            // still runs.
            DeviceHelper.updateSystemInt(context, 0, "easy_share_force_brightness_off");
            SourceHolder.helper.unregisterListeners();
        } catch (IllegalArgumentException e2) {
            CastLog.w("MirrorService", "resetForceBrightnessOff error:" + e2.getMessage());
        }
        if (this.navigationGestureObserver != null) {
            getContentResolver().unregisterContentObserver(this.navigationGestureObserver);
        }
        DefaultChannelGroup channels = HttpServer.channels;
        HttpServer server = ServerHolder.server;
        server.getClass();
        // The QUIC client is shut down before the channel group. The wait blocks until the
        // channels are closed, so started is cleared only after that.
        QuicClientHolder.state.shutdown();
        HttpServer.channels.close().awaitUninterruptibly();
        server.started = false;
        // This unregisters the subscriber registered in onCreate, which must be the same object or
        // EventBus will not match it.
        EventBus.getDefault().unregister(this.sessionState);
        PCShareManager.getInstance().stop();
        MirrorService instance2 = getInstance();
        // getInstance still returns this service here, because the static instance is cleared only
        // further down.
        DeviceHelper.updateSecureInt(instance2, 0, "game_cast_state");
        MibeRaApplication.instance.setLiveCastState(false);
        // The privacy setting and the connect status are written back only when a configVersion
        // value has been recorded.
        if (OutsideWindowNames.configVersion != null) {
            CastManager appContext = SessionHolder.instance;
            Settings.Secure.putString(appContext.getContext().getContentResolver(), "com.vivo.wifidisplay.privacy.enable", OutsideWindowNames.configVersion);
            Settings.Global.putInt(appContext.getContext().getContentResolver(), "upnp_cast_connect_status", 0);
        }
        AppSwitchHolder.appSwitchUtils.unregister();
        VivoCastSdkInit.getInstance().unregister();
        if (instance != null) {
            instance = null;
        }
        // super.onDestroy is called last, after all of the service's own cleanup.
        super.onDestroy();
    }
}
