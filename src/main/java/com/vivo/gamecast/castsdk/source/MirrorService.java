/*
 * Runs the phone-side cast service. onCreate starts the HTTP server on the configured port,
 * registers the EventBus handler, the gesture-navigation observer and the display and app-switch
 * listeners, and records the screen size. Binding returns a MirrorServiceBinder whose start and
 * stop prepare or tear down screen capture and audio. onConfigurationChanged watches foldables for
 * a change in screen area. onDestroy undoes the registrations and writes several system settings
 * back. The static Instance is set in onCreate and cleared in onDestroy, and the handler and
 * getNavigationState read it.
 */
package com.vivo.gamecast.castsdk.source;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.gamecast.castsdk.common.GlobalSettings;
import com.vivo.gamecast.castsdk.common.VivoCastSdkInit;
import com.vivo.gamecast.castsdk.common.utils.AppSwitchUtils;
import com.vivo.gamecast.castsdk.common.utils.CastConstant;
import com.vivo.gamecast.castsdk.sdk.common.BaseForegroundService;
import com.vivo.gamecast.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.gamecast.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.gamecast.castsdk.sdk.common.utils.FtDeviceInfo;
import com.vivo.gamecast.castsdk.sdk.common.utils.GetSystemPropertiesUtils;
import com.vivo.gamecast.castsdk.sdk.source.CastSource;
import com.vivo.gamecast.castsdk.sdk.source.ICastSourceCallback;
import com.vivo.gamecast.castsdk.source.encode.AudioRecordManager;
import com.vivo.gamecast.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.gamecast.castsdk.source.eventbus.ServiceEventHandler;
import com.vivo.gamecast.castsdk.source.httpServer.HttpServer;
import com.vivo.gamecast.castsdk.source.transport.ChannelHandler;
import com.vivo.gamecast.castsdk.source.utils.SystemNavigationContentObserver;

import de.greenrobot.event.EventBus;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * vivo投屏手机源端服务
 */
public class MirrorService extends BaseForegroundService {
    private static final String TAG = "MirrorService";
    /**
     * Message code the handler acts on; the observer built in onCreate is given that handler.
     */
    private static final int SYSTEM_NAVIGATION = 100;
    /**
     * Non-null only between onCreate and onDestroy, so getInstance and the handler see null
     * outside that span.
     */
    private static MirrorService Instance;

    /**
     * Last screen size seen; onConfigurationChanged compares its area with the current one.
     */
    private int mWidth;
    private int mHeight;
    /**
     * volatile so a listener set from another thread is seen when onConfigurationChanged runs on
     * the main thread.
     */
    private volatile PiexlChangeListener piexlListener;
    private SystemNavigationContentObserver systemNavigationContentObserver;

    /**
     * Registered with EventBus for the service's lifetime; its callback starts null and is set
     * through the binder.
     */
    private final ServiceEventHandler mEventhandler = new ServiceEventHandler(null);
    /**
     * Read in onCreate and refreshed on each SYSTEM_NAVIGATION message.
     */
    public boolean oldNavigationGestureEnabled = false;

    /**
     * On the main looper, a SYSTEM_NAVIGATION message rereads gesture navigation through Instance,
     * stores it, and sends the sink a text of NAVIGATION_GESTURE_ENABLED: followed by a
     * PhoneConfigInfo as JSON.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SYSTEM_NAVIGATION) {
                oldNavigationGestureEnabled = GetSystemPropertiesUtils.navigationGestureEnabled(Instance);
                PhoneConfigInfo configInfo = new PhoneConfigInfo();
                configInfo.navigationGestureOn = oldNavigationGestureEnabled;
                ChannelHandler.getInstance().sendTextMessageToSink("NAVIGATION_GESTURE_ENABLED:" + new Gson().toJson(configInfo));
            }
        }
    };

    @Override
    public int getNotifyId() {
        return 333;
    }

    public static MirrorService getInstance() {
        return Instance;
    }

    /**
     * start mirror 开始镜像
     */
    private void mirrorStart() {
        // Only initialises capture and audio with the application context; audio recording itself
        // begins through AudioRecordManager's setAudio methods.
        CastLog.i(TAG, "mirrorStart init");
        ScreenCaptureManager.getInstance().init(getApplicationContext());
        AudioRecordManager.getInstance().init(getApplicationContext());
    }

    /**
     * stop mirroring 停止镜像
     */
    private void mirrorStop() {
        CastLog.i(TAG, "mirrorStop");
        // Capture and audio are released before the service asks to stop itself, which leads to
        // onDestroy.
        ScreenCaptureManager.getInstance().releaseAll();
        AudioRecordManager.getInstance().stopRecord();
        stopSelf();
    }

    public boolean getNavigationState() {
        return GetSystemPropertiesUtils.navigationGestureEnabled(Instance);
    }

    /**
     * set callback
     */
    private void setCastSourceCallback(ICastSourceCallback callback) {
        mEventhandler.setCallback(callback);
    }

    /**
     * Returned by onBind; each method forwards to the service that created it.
     */
    public class MirrorServiceBinder extends Binder {
        public void start() {
            mirrorStart();
        }

        public void stop() {
            mirrorStop();
        }

        public void setCastSourceCallback(ICastSourceCallback callback) {
            MirrorService.this.setCastSourceCallback(callback);
        }
    }

    public synchronized void setPiexlChangeListener(PiexlChangeListener listener) {
        piexlListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Each bind re-registers PCShareManager, and the HTTP server is restarted on the
        // configured port only when it is no longer alive.
        PCShareManager.getInstance().register();
        if (!HttpServer.getInstance().beAlive()) {
            CastLog.i(TAG, "restart http server");
            HttpServer.getInstance().startASync(GlobalSettings.sSourceConfig.getPort());
        }
        return new MirrorServiceBinder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable devices react. Rotating 1080x2400 to 2400x1080 keeps the area at 2592000,
        // so nothing happens; a fold changing the area does.
        if (FtDeviceInfo.isFoldable()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            CastLog.i(TAG, " onConfigurationChanged: width = " + width + " mWidth = " + mWidth
                    + ",height = " + height + " mHeight = " + mHeight);
            if (width * height != mWidth * mHeight) {
                mWidth = width;
                mHeight = height;

                if (null != piexlListener) {
                    // The listener always receives true here, whatever the orientation.
                    piexlListener.onPiexlChanged(true);
                }
                GlobalSettings.setScreenMayFold(true);
                ScreenCaptureManager.getInstance().changeFold();
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        EventBus.getDefault().register(mEventhandler);
        HttpServer.getInstance().startASync(GlobalSettings.sSourceConfig.getPort());
        // Read before the observer is registered, so the field holds a value before any change
        // message arrives.
        oldNavigationGestureEnabled = GetSystemPropertiesUtils.navigationGestureEnabled(this);
        systemNavigationContentObserver = new SystemNavigationContentObserver(this, mHandler);
        // The true argument also reports changes to descendant URIs.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"), true, systemNavigationContentObserver);
        VivoCastSdkInit.getInstance().registerDisplayListener(this);

        // Starting size for the area check in onConfigurationChanged.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        AppSwitchUtils.getInstance().registerAppSwitchListener(CastSource.getInstance().getSourceContext());
    }

    @Override
    public void onDestroy() {
        // The brightness reset has its own try, so an IllegalArgumentException there does not skip
        // the rest of the teardown.
        try {
            CastSettingManager.getInstance().updateSettingSystemInt(CastSource.getInstance().getSourceContext(), "easy_share_force_brightness_off", 0);
            ForceBrightnessOffManager.getInstance().release();
        } catch (IllegalArgumentException e) {
            CastLog.e(TAG, "resetForceBrightnessOff error:" + e.getMessage());
        }
        if (systemNavigationContentObserver != null) {
            getContentResolver().unregisterContentObserver(systemNavigationContentObserver);
        }
        HttpServer.getInstance().shutdownSync();
        EventBus.getDefault().unregister(mEventhandler);
        PCShareManager.getInstance().unregister();
        // Runs while Instance is still set; it is cleared only below.
        CastSettingManager.getInstance().updateSettingSecureInt(MirrorService.getInstance(), "game_cast_state", 0);
        // The privacy setting is written back, and the connect status reset, only when
        // CastConstant holds a saved value.
        if (CastConstant.CAST_PRIVACY_MODE_VALUE != null) {
            Settings.Secure.putString(CastSource.getInstance().getSourceContext().getContentResolver(), "com.vivo.wifidisplay.privacy.enable", CastConstant.CAST_PRIVACY_MODE_VALUE);
            Settings.Global.putInt(CastSource.getInstance().getSourceContext().getContentResolver(), "upnp_cast_connect_status", 0);
        }
        AppSwitchUtils.getInstance().unregisterAppSwitchListener();
        VivoCastSdkInit.getInstance().unregister();
        if (Instance != null) {
            Instance = null;
        }
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CastLog.i(TAG, "onStartCommand startId:", startId);
        PCShareManager.getInstance().register();
        // START_STICKY asks the system to recreate the service after it is killed, and each start
        // registers PCShareManager again.
        return START_STICKY;
    }

    public interface PiexlChangeListener {
        /**
         * Called from onConfigurationChanged when the screen area changes.
         */
        void onPiexlChanged(boolean portrait);
    }


}
