/*
 * Sets up app-wide state when the process starts and keeps it in public fields plus the static
 * instance. onCreate first sets theme colours and runs a one-time SDK init, which registers this
 * package for protection when the init fully succeeds here. It then finds the current process
 * name. The main process resets the cast setting, installs the crash handler and registers the
 * settings observer and device scan listener; other processes only get their own WebView data
 * directory. Every process then starts a background thread, may start tracking, reads the
 * Bluetooth address and registers a GarlaVexClient, and onTerminate removes the protection records
 * again.
 */
package com.vivo.renmevex;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import observer.ProcessObserverRegistrar;

import app.mibera.support.DelayedTask;
import app.mibera.support.DeviceScanListener;
import app.mibera.support.SettingsObserver;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.core.os.UserManagerCompat;

import com.google.gson.Gson;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.LocaleCodeMap;
import com.vivo.vcode.TrackerConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import game.GarlaVexClient;

import app.layout2.CastEventHub;

import app.tracking.CastTracker;
import app.tracking.TrackerHolder;

import app.cast.CastManager;
import app.cast.SessionHolder;

import app.core.CrashHandler;
import app.core.LogConfig;

import app.compat.DeviceHelper;
import app.compat.LottieUrlFetcher;

import helper.ToStringHelper;

import usage.AppUsageStore;

import animation.SpCompositeHelper;

import app.superservice.CacheHolder;
import app.superservice.InstanceHolder;
import app.superservice.ISpServer;
import app.superservice.ProcessInitializer;
import app.superservice.SpLog;
import app.superservice.SpServerProxy;
import app.superservice.SpServiceConnector;
import app.superservice.SuperSdk;
import app.superservice.SuperSdkHolder;

public class MibeRaApplication extends Application {
    /**
     * Set near the start of onCreate's process setup, so getInstance returns null until then.
     */
    public static MibeRaApplication instance;
    public static boolean debugEnabled = false;
    public static boolean debugLogging = false;
    public HandlerThread backgroundThread;
    public volatile CountDownLatch initLatch;
    public GarlaVexClient watchClient;
    public int state = -1;
    public String castName;
    public StringBuffer contentBuffer;
    public StringBuffer resultBuffer;
    public StringBuffer outputBuffer;
    public StringBuffer textBuffer;
    public StringBuffer buffer;
    public StringBuffer messageBuffer;
    public int screenWidth;
    public int screenHeight;
    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class;
     * cancelPendingTask and the settings observer both post through it.
     */
    public static final Handler mainHandler = new Handler();
    public String bluetoothAddress;
    public boolean flag;
    public boolean ready = false;
    public String extraInfo = "";
    public final int initialCode = -1;
    public String label = "";
    public String name;
    public String description;
    public String value;
    public String tag = "";
    public Gson gson;
    /**
     * True only when this process's onCreate completed the SDK init with result 0, even if no
     * protection record could be built.
     */
    public boolean renmeVexStarted = false;
    public DelayedTask pendingTask;
    public final CastEventHub lifecycleHelper = new CastEventHub(1);
    public SocketAddress remoteAddress;
    public DelayedTask secondaryTask;
    /** The PC's device id, from its base info. */
    public String pcDeviceId;
    /** The connected PC's device id and name, from the connect center. */
    public String deviceId;
    public String deviceName;
    /** From the last nearby scan result: its token (CastConfig.token) and whether it shares this phone's account. */
    public String token;
    public boolean sameOpenId;
    /** Set when the user disconnects from the notification. */
    public static boolean disconnectRequested;

    public static MibeRaApplication getInstance() { return instance; }

    /**
     * Only drops the six references; the next call to the matching getter creates a fresh empty
     * buffer.
     */
    public final void clearBuffers() {
        if (this.buffer != null) { this.buffer = null; }
        if (this.messageBuffer != null) { this.messageBuffer = null; }
        if (this.contentBuffer != null) { this.contentBuffer = null; }
        if (this.resultBuffer != null) { this.resultBuffer = null; }
        if (this.outputBuffer != null) { this.outputBuffer = null; }
        if (this.textBuffer != null) { this.textBuffer = null; }
    }

    public final int getState() { return this.state; }

    public final String getLabel() { return this.label; }

    public final int getInitialCode() { return this.initialCode; }

    /**
     * Each buffer getter creates its buffer on first use, so callers always get a non-null buffer,
     * empty after clearBuffers.
     */
    public final StringBuffer getContentBuffer() {
        if (this.contentBuffer == null) { this.contentBuffer = new StringBuffer(); }
        return this.contentBuffer;
    }

    public final StringBuffer getResultBuffer() {
        if (this.resultBuffer == null) { this.resultBuffer = new StringBuffer(); }
        return this.resultBuffer;
    }

    public final StringBuffer getOutputBuffer() {
        if (this.outputBuffer == null) { this.outputBuffer = new StringBuffer(); }
        return this.outputBuffer;
    }

    public final StringBuffer getTextBuffer() {
        if (this.textBuffer == null) { this.textBuffer = new StringBuffer(); }
        return this.textBuffer;
    }

    public final StringBuffer getBuffer() {
        if (this.buffer == null) { this.buffer = new StringBuffer(); }
        return this.buffer;
    }

    public final StringBuffer getMessageBuffer() {
        if (this.messageBuffer == null) { this.messageBuffer = new StringBuffer(); }
        return this.messageBuffer;
    }

    /**
     * Tracking starts only when the system setting user_experience_improve_plan is exactly 1; a
     * missing setting reads as 0 and only logs. onCreate calls this only after user unlock and
     * privacy consent.
     */
    public final void initTracker() {
        CastTracker helper = TrackerHolder.INSTANCE;
        Context context = getApplicationContext();
        helper.getClass();
        Map localeMap = LocaleCodeMap.LOCALE_MAP;
        int note = Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0);
        if (note == 1) {
            TrackerConfig.init(context, false, new LottieUrlFetcher(helper, context));
            helper.enabled = true;
        } else {
            CastLog.e("CastTrackerUtil", "not open user experience plan!");
        }
    }

    /**
     * Removes only the callback currently held in pendingTask; if it is null or already ran,
     * nothing happens.
     */
    public final void cancelPendingTask() {
        Handler handler = mainHandler;
        if (handler != null) {
            DelayedTask task2 = this.pendingTask;
            if (task2 != null) { handler.removeCallbacks(task2); }
        }
    }

    /**
     * The client gets the new state if it has a binder, registering first when the binder is null.
     * If setLiveState returns false, it registers once more and retries once; the retry's result
     * is ignored. The cast-off cleanup below runs even when watchClient is null.
     */
    public final void setLiveCastState(boolean castActive) {
        GarlaVexClient liveClient = this.watchClient;
        boolean ok;
        if (liveClient != null) {
            Log.i("GarlaVexClient", "setLiveCastState, state: " + castActive + ", mRemote: " + liveClient.binder);
            if (liveClient.binder == null) {
                liveClient.register();
                ok = liveClient.binder != null;
            } else { ok = true; }
            if (ok && !liveClient.setLiveState(castActive)) {
                Log.i("GarlaVexClient", "retry connect after DeadObjectException");
                liveClient.register();
                if (liveClient.binder != null) { liveClient.setLiveState(castActive); }
            }
        }
        if (!castActive) {
            AppUtils.setAutoHighlightMode(this, false);
            try {
                AppUsageStore.instance.getClass();
                // Writes 0 to the secure setting game_cast_state, the same reset onCreate does at
                // boot; a failure is only logged.
                DeviceHelper.updateSecureInt(this, 0, "game_cast_state");
            } catch (Exception e) {
                ToStringHelper.logFailure(e, new StringBuilder("reset game_cast_state failed: "), "MibeRaApplication");
            }
        }
    }

    public final void markReady() { this.ready = true; }

    /**
     * screenWidth and screenHeight always follow the new metrics, but the flag is set only when
     * the pixel area changes. Rotating 1080x2400 to 2400x1080 keeps the area at 2,592,000 and
     * leaves the flag alone; 1080x2400 to 1440x3200 sets it. Nothing here clears the flag.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newWidth = getResources().getDisplayMetrics().widthPixels;
        int newHeight = getResources().getDisplayMetrics().heightPixels;
        int oldWidth = this.screenWidth;
        int oldHeight = this.screenHeight;
        if (newWidth != oldWidth || newHeight != oldHeight) {
            this.screenWidth = newWidth;
            this.screenHeight = newHeight;
            if (newWidth * newHeight != oldWidth * oldHeight) {
                CastConfig.screenSizeChanged = true;
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        int accentColor = Color.parseColor("#FFCF44");
        ThemeIconColorUtils.enableNightTint = false;
        ThemeIconColorUtils.sThemeColor = accentColor;
        HashMap<String, Integer> textColors = new HashMap<>();
        textColors.put("torviria.button.main_color", Color.parseColor("#FFCF44"));
        textColors.put("torviria.button.text_color", Color.parseColor("#FFCF44"));
        // The colour map is replaced by a new one, so entries put there earlier are dropped. Both keys get
        // the same colour.
        ThemeIconColorUtils.enableNightTint = false;
        ThemeIconColorUtils.mHashMap = new HashMap<>();
        for (String s : textColors.keySet()) {
            ThemeIconColorUtils.mHashMap.put(s, textColors.get(s));
        }
        boolean isLowVersion = SuperSdk.isHighVersion;
        SuperSdk superSdKProxy = SuperSdkHolder.instance;
        int errorCode = 5;
        // stays 5 when the SDK or a process initializer was already initialized
        initCheck:
        {
            // SDK init result nonzero becomes errorCode. Otherwise process slots 0 and 1 are tried
            // in order: a null slot is skipped, an already initialised slot stops with 5, and a
            // failing slot stops with its code. If both slots are null or init with 0, e.g. slot 0
            // null and slot 1 returning 0, errorCode becomes 0.
            if (!superSdKProxy.initializer.initialized) {
                int initResult = superSdKProxy.initializer.init(superSdKProxy.isSpsProcess, this);
                if (initResult != 0) {
                    errorCode = initResult;
                } else {
                    for (int i = 0; i < 2; i++) {
                        ProcessInitializer processInitializer = (ProcessInitializer) superSdKProxy.processCache.get(i);
                        if (processInitializer != null) {
                            if (processInitializer.initialized) {
                                break initCheck;
                            }
                            int processResult = processInitializer.init(superSdKProxy.isSpsProcess, this);
                            if (processResult != 0) {
                                errorCode = processResult;
                                break initCheck;
                            }
                        }
                    }
                    errorCode = 0;
                }
            }
        }
        // Runs only when this call completed SDK init with result 0. renmeVexStarted is set even
        // if the package lookup below fails.
        if (errorCode == 0) {
            boolean isLowVer = SuperSdk.isHighVersion;
            ProcessObserverRegistrar proxy = SuperSdkHolder.instance.getSpServer();
            PackageManager pm = this.getPackageManager();
            ApplicationInfo applicationInfo = null;
            // If this lookup fails it is only logged; protectData stays null and no process
            // observer is registered.
            try { applicationInfo = pm.getApplicationInfo("com.vivo.renmevex", 128); } catch (PackageManager.NameNotFoundException e) { CastCommonUtils.logErrorJoined("MibeRaApplication", e); }
            SpProtectRecord protectData = null;
            if (applicationInfo != null) {
                String packageName = applicationInfo.packageName;
                String processName = applicationInfo.processName;
                int uid = applicationInfo.uid;
                protectData = new SpProtectRecord();
                protectData.pkgName = packageName;
                protectData.procName = processName;
                protectData.uid = uid;
                protectData.memoryProtectLevel = 0;
                protectData.speedUpProtectLevel = 3;
                protectData.pemProtectLevel = -1;
                protectData.timeout = 720;
                // uptimeMillis counts time since boot without deep sleep, so the timestamp is not
                // wall-clock time.
                protectData.timestamp = SystemClock.uptimeMillis();
                protectData.pullUp = 0;
                protectData.pullUpLevel = 2;
                protectData.className = null;
                protectData.action = null;
                protectData.extras = null;
                protectData.toString();
            }
            ArrayList<SpProtectRecord> list = new ArrayList<>();
            list.add(protectData);
            if (protectData != null) {
                proxy.getClass();
                int uid = android.os.Process.myUid();
                int pid = android.os.Process.myPid();
                boolean isVer = SuperSdk.isHighVersion;
                SuperSdk superSdk = SuperSdkHolder.instance;
                String processName;
                // The package name is read under the SDK instance's lock, the same lock
                // onTerminate uses for the same read.
                synchronized(superSdk) { processName = superSdk.packageName; }
                ProcessObserverRegistrar.registerProcessObserver(false, uid, pid, processName, list);
            }
            this.renmeVexStarted = true;
        }
        BufferedReader bufferedReader;
        instance = this;
        int myPid = android.os.Process.myPid();
        // readLine stops at a newline, and trim then also strips NUL bytes, since it removes every
        // char up to U+0020 at both ends.
        File file = new File("/proc/" + myPid + "/cmdline");
        bufferedReader = null;
        String cmdlineName = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8));
            cmdlineName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(cmdlineName)) {
                cmdlineName = cmdlineName.trim();
            }
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        String currentProcessName = cmdlineName;
        // An empty but non-null line from cmdline skips these fallbacks. Otherwise
        // Application.getProcessName is tried, then the running process list is matched by pid;
        // without a match the name stays null.
        if (currentProcessName == null) {
            currentProcessName = Application.getProcessName();
            if (TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = null;
                ActivityManager activityManager = (ActivityManager) getSystemService("activity");
                if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
                    int myPid2 = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                        if (process.pid == myPid2) {
                            currentProcessName = process.processName;
                            break;
                        }
                    }
                }
            }
        }
        // Baseline size that onConfigurationChanged compares against.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        VivoCastSdkInit.getInstance().init(this);
        // Only the process whose name equals the package name is the main process; every other
        // process, including one whose name could not be found, takes the WebView branch.
        if (TextUtils.equals(currentProcessName, getPackageName())) {
            try {
                AppUsageStore.instance.getClass();
                // Clears any cast state left from a previous run, matching
                // setLiveCastState(false).
                DeviceHelper.updateSecureInt(this, 0, "game_cast_state");
            } catch (Exception e) {
                ToStringHelper.logFailure(e, new StringBuilder("reset game_cast_state on boot failed: "), "MibeRaApplication");
            }
            LogConfig logConfig = new LogConfig();
            logConfig.priority = 2131623964;
            logConfig.retryCount = R.drawable.ic_launcher;
            logConfig.timeoutMs = R.drawable.ic_launcher;
            // Throws if any of the three values is zero, which stops onCreate in the main process.
            if (!(logConfig.timeoutMs != 0 && logConfig.retryCount != 0 && logConfig.priority != 0)) {
                throw new IllegalArgumentException("config missing notificationIcons or appName");
            }
            LogConfig.counter = 1;
            CastManager pcManager = SessionHolder.instance;
            // Only fills the context when unset, so an earlier one is kept.
            if (pcManager.context == null) { pcManager.context = getApplicationContext(); }
            this.gson = new Gson();
            CrashHandler crashHandler = CrashHandler.INSTANCE;
            crashHandler.context = this;
            // The previous default handler is saved before CrashHandler replaces it.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            // Observes in_multi_window and its descendant URIs; callbacks are delivered on
            // mainHandler.
            getContentResolver().registerContentObserver(Settings.System.getUriFor("in_multi_window"), true, new SettingsObserver(this, mainHandler, 0));
            FoundDeviceApi.create(this).setResultListener(new DeviceScanListener(this));
        } else {
            // Android does not let processes share one WebView data directory, so each non-main
            // process gets its own suffix, set before any WebView is used here.
            WebView.setDataDirectorySuffix(currentProcessName);
        }
        HandlerThread handlerThread = new HandlerThread("BackgroundWorker");
        this.backgroundThread = handlerThread;
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // first.
        handlerThread.start();
        Looper looper = this.backgroundThread.getLooper();
        new Handler(looper);
        if (UserManagerCompat.isUserUnlocked(this) && AppUtils.isPrivacyAgreed()) { initTracker(); }
        PackageManager pm2 = MibeRaApplication.getInstance().getApplicationContext().getPackageManager();
        Bundle bundle = null;
        try { bundle = pm2.getApplicationInfo("com.vivo.connbase", 128).metaData; } catch (PackageManager.NameNotFoundException e) {}
        // The version is 0 when the package or the meta-data key is missing, so the block below is
        // skipped.
        int version2 = bundle != null && bundle.containsKey("com.vivo.connbase.sdk.version") ? bundle.getInt("com.vivo.connbase.sdk.version") : 0;
        if (version2 >= 1) {
            try {
                if (false) {
                    throw new RemoteException();
                }
                getApplicationContext();
            } catch (RemoteException e) {
                CastLog.e("MibeRaApplication", "init connectcenter error=" + e.getMessage());
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getAddress needs BLUETOOTH_CONNECT; 0 is PERMISSION_GRANTED, so bluetoothAddress stays
        // null without that permission.
        if (adapter != null && ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0) {
            this.bluetoothAddress = adapter.getAddress();
        }
        this.watchClient = new GarlaVexClient();
        // If this register leaves no binder, setLiveCastState registers again on its next call.
        this.watchClient.register();
    }

    /**
     * Builds a caller record from this process's uid and pid and the SDK's package name, then asks
     * the process service to remove all its protection. It uses the connector's cached server, or
     * fetches one. Only when removal returns true is the cached record list cleared, under that
     * list's own lock. Failures are logged, not thrown.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
        boolean ver = SuperSdk.isHighVersion;
        SuperSdk superSdk = SuperSdkHolder.instance;
        ProcessObserverRegistrar spServer = superSdk.getSpServer();
        spServer.getClass();
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        String packageName;
        synchronized(superSdk) { packageName = superSdk.packageName; }
        SpServiceConnector connector = InstanceHolder.instance;
        ISpServer currentServer;
        if (connector.server != null) { currentServer = connector.server; } else { currentServer = connector.getServer(); }
        if (currentServer == null) {
            SpLog.logError("Cannot not get Super Process Service");
        } else {
            try {
                SpCallerRecord caller = new SpCallerRecord(uid, pid, packageName);
                SpServerProxy proxy = (SpServerProxy)currentServer;
                if (proxy.removeAllProtect(caller)) {
                    SpCompositeHelper cache = CacheHolder.cache;
                    ArrayList records = (ArrayList) cache.auxData;
                    synchronized (records) {
                        ((ArrayList) cache.auxData).clear();
                    }
                }
            } catch (Exception ex) {
                SpLog.logException("registerProcessObserver failed!", ex);
            }
        }
    }
}
