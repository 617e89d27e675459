/*
 * Static helpers used across the app: shared-preference access in the mibeRa_info file, network
 * and display queries, asset and file reading, a secure-setting toggle, window hide animations and
 * the start of a screen-mirroring session. Most helpers reach Android through the static
 * MibeRaApplication.instance, so they need the application to have set it. Several return 0, false
 * or "" instead of throwing when a service or setting is unavailable. startMirrorForeground
 * connects the cast-client singleton, a foreground notification and MirrorService, then passes an
 * authorization status of 1 to PermissionActivity.
 */
package com.vivo.renmevex.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import castclient.AppContext;
import castclient.AppContextHolder;
import appstate.SettingsHolder;
import filter.WindowTypeFilter;
import logging.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import mirror.MirrorController;
import notification.NotificationFactory;
import helper.ToStringHelper;
import tracker.CastTracker;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.sdk.common.BaseForegroundService;
import com.vivo.renmevex.cast.source.MirrorBinder;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.common.gson.AuthorizationStatus;
import com.vivo.renmevex.common.gson.ConnDetail;
import com.vivo.renmevex.permission.PermissionActivity;
import com.vivo.renmevex.xfc.core.BaseWindow;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public abstract class RenmevexUtils {
    public static final int DEFAULT_INT = 0;
    /**
     * Created on first use by getConnDetail, after which every caller shares the same object
     * through this static field.
     */
    public static ConnDetail connDetail = null;
    public static boolean flag = false;

    /**
     * Stiffness must be positive. Its square root goes into field a of the new B0.n, with b set to
     * 1 and c to false, and that object is attached through r. For example,
     * stiffnessFromFrequency(0.25f) gives about 631.65, so a becomes about 25.13.
     */
    public static B0.m_2 createSpringAnimation(View view, float finalPosition, float stiffness) {
        B0.m_2 alpha = new B0.m_2(view, B0.j_2.q);
        B0.n spring = new B0.n(finalPosition);
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        spring.a = Math.sqrt(stiffness);
        spring.b = 1.0f;
        spring.c = false;
        alpha.r = spring;
        return alpha;
    }

    /**
     * Computes (2π / frequency)². For example, 0.4 gives 15.708² ≈ 246.74 and 0.25 gives ≈ 631.65.
     * Smaller inputs give stiffer values, and 0 gives infinity rather than an error.
     */
    public static float stiffnessFromFrequency(float frequency) {
        return (float) Math.pow((2 * 3.141592653589793d) / frequency, 2.0d);
    }

    /**
     * Adds 0.5 so a caller that truncates to int gets rounding: 10 dp at density 2.75 gives 28.0.
     * Returns 0 before the application instance exists.
     */
    public static float dpToPx(float dpVal) {
        float density;
        MibeRaApplication context = MibeRaApplication.instance;
        if (context == null) {
            return 0.0f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            density = metrics.density;
        } else {
            return 0.0f;
        }
        return (density * dpVal) + 0.5f;
    }

    /**
     * Returns false when the preferences cannot be opened, so a missing answer counts as not
     * agreed.
     */
    public static boolean getAgreePriPro() {
        try {
            return MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("is_agree_priv_protol", false);
        } catch (IllegalStateException e) {
            CastLog.w("SharedPreferencesUtils", "getAgreePriPro catch exception : " + e.getMessage());
            return false;
        }
    }

    public static ConnDetail getConnDetail() {
        if (connDetail == null) {
            connDetail = new ConnDetail();
        }
        return connDetail;
    }

    /**
     * Joins a four-digit random number (1000–9999, since nextInt(9000) gives 0–8999) and the
     * current time in milliseconds, such as "4821_" followed by the millisecond count.
     */
    public static String generateRandomId() {
        int random = new Random().nextInt(9000) + 1000;
        return random + "_" + System.currentTimeMillis();
    }

    /**
     * Returns the stored value when the key exists. Otherwise it reads the value through
     * reflection from a hidden system class and stores only a non-empty result, so an empty or
     * failed lookup is tried again on the next call.
     */
    public static String getDeviceType() {
        String value = "";
        if (MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).contains("key_device_type")) {
            return getPrefString("key_device_type");
        }
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            int i = DeviceConstants.DEFAULT_TYPE;
            Method declaredMethod = cls.getDeclaredMethod("getDeviceType", new Class[0]);
            declaredMethod.setAccessible(true);
            value = (String) declaredMethod.invoke(cls, new Object[0]);
            LogUtil.i("CommonFixedValuesUtils", "deviceType-" + value);
            if (!TextUtils.isEmpty(value)) {
                putPrefString("key_device_type", value);
            }
            return value;
        } catch (Exception th) {
            LogUtil.w("CommonFixedValuesUtils", "getDeviceType error", th);
            return "";
        }
    }

    public static String getLocalIp() {
        String ipv4Address = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MibeRaApplication.instance.getSystemService("connectivity");
            // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. Mobile wins when both report connected,
            // and "" is returned when neither does.
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                ipv4Address = getIpv4Address();
            } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                int i = ((WifiManager) MibeRaApplication.instance.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress();
                // WifiManager stores the address low byte first, so 0x0101A8C0 becomes
                // 192.168.1.1.
                ipv4Address = (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
            }
        } catch (Exception e) {
            CastLog.e("NetWorkUtils", "Get local IP error.", e);
        }
        return ipv4Address;
    }

    /**
     * Returns the first IPv4 address that is not loopback, in interface enumeration order, which
     * need not be the mobile interface. Returns "" when there is none or on a SocketException.
     */
    public static String getIpv4Address() {
        String hostAddress;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress2 = inetAddresses.nextElement();
                    if (!inetAddress2.isLoopbackAddress() && (inetAddress2 instanceof Inet4Address)) {
                        hostAddress = inetAddress2.getHostAddress();
                        return hostAddress;
                    }
                }
            }
        } catch (SocketException e) {
            CastLog.w("NetWorkUtils", e.toString());
        }
        return "";
    }

    /**
     * Uses the real size including system bars and orders it as (short side, long side), so a
     * 2400×1080 landscape screen gives (1080, 2400), the same as portrait.
     */
    public static Pair getScreenSize(MibeRaApplication mibeRaApplication) {
        Display defaultDisplay = ((WindowManager) mibeRaApplication.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        if (point.x > point.y) {
            return new Pair(Integer.valueOf(point.y), Integer.valueOf(point.x));
        }
        return new Pair(Integer.valueOf(point.x), Integer.valueOf(point.y));
    }

    public static String getPrefString(String str) {
        return MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getString(str, "");
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Only the active network counts, so Wi-Fi that is connected but not the active network
        // gives false.
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == 1);
    }

    /**
     * Lines are joined with no separator, so "a\nb" comes back as "ab". Read errors reach the
     * caller, while a failure on close is ignored.
     */
    public static String readAssetText(Context ctx, String filename) throws IOException {
        BufferedReader bufReader = null;
        try {
            InputStream input = ctx.getResources().getAssets().open(filename);
            bufReader = new BufferedReader(new InputStreamReader(input));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the first line, null for an empty file, or "" when the file cannot be opened or
     * read.
     */
    public static String readFirstLine(String str) {
        String str2 = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(str));
            try {
                String readLine = bufferedReader.readLine();
                bufferedReader.close();
                return readLine;
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e) {
            CastLog.e("TemperatureUtil", "read file error: ".concat(str), e);
            return str2;
        }
    }

    public static void registerHomeReceiver(Context context, BaseActivity.HomeReceiver homeReceiver, IntentFilter intentFilter) {
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while system
        // broadcasts still arrive; the caller is responsible for unregistering it.
        context.registerReceiver(homeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Landscape and portrait positions use separate keys and are stored as "x,y", so {120, 640}
     * becomes "120,640"; xy needs at least two entries.
     */
    public static void saveFloatBallLocation(boolean landscape, int[] xy) {
        String key = landscape ? "FLOAT_BALL_WINDOW_LOCATION_H" : "FLOAT_BALL_WINDOW_LOCATION_V";
        SharedPreferences prefs = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
        prefs.edit().putString(key, xy[0] + "," + xy[1]).apply();
    }

    /**
     * Falls back to false when the keyguard service is unavailable.
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) MibeRaApplication.instance.getSystemService("keyguard");
        if (keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        CastLog.w("DisplayUtils", "keyguardManager is null!!!");
        return false;
    }

    /**
     * Only two transitions are written: 1 to 2 when v4L2 is true, and 2 to 0 when it is false. Any
     * other combination, such as 0 with true, leaves the setting unchanged, and failures are only
     * logged.
     */
    public static void setAutoHighlightMode(Context context, boolean v4L2) {
        if (context == null) return;
        try {
            ContentResolver resolver = context.getContentResolver();
            int cur = Settings.Secure.getInt(resolver, "renmevex_auto_highlight", 0);

            if (v4L2 && cur == 1) {
                Settings.Secure.putInt(resolver, "renmevex_auto_highlight", 2);
                return;
            }

            if (!v4L2 && cur == 2) {
                Settings.Secure.putInt(resolver, "renmevex_auto_highlight", 0);
            }

        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("setAutoHighlightV4L2Mode failed: "), "HighlightUtils");
        }
    }

    public static void putPrefString(String str, String str2) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putString(str, str2).apply();
    }

    /**
     * Builds three B0.m_2 objects on the window. The first two aim at 0.6 with stiffness from
     * stiffnessFromFrequency(0.4f), about 246.74, and the third comes from createSpringAnimation
     * aimed at 0 with 0.25. The listener is attached only to the second, and the contains check
     * keeps it from being added twice; all three are then started with e(). A null window returns
     * before anything starts, so the listener is never called; any other failure is logged and
     * swallowed.
     */
    public static void startHideAnim(BaseWindow baseWindow, B0.h_2 onAnimationEndListener) {
        if (baseWindow == null) {
            return;
        }
        try {
            B0.m_2 springAnimation = new B0.m_2(baseWindow, B0.j_2.l);
            B0.n springForce = new B0.n(0.6f);
            float stiffnessFromFrequency = stiffnessFromFrequency(0.4f);
            if (stiffnessFromFrequency <= 0.0f) {
                throw new IllegalArgumentException("Spring stiffness constant must be positive.");
            }
            springForce.a = Math.sqrt(stiffnessFromFrequency);
            springForce.b = 1.0d;
            springForce.c = false;
            springAnimation.r = springForce;
            B0.m_2 alphaAnim = new B0.m_2(baseWindow, B0.j_2.m);
            B0.n alphaForce = new B0.n(0.6f);
            float alphaStiffness = stiffnessFromFrequency(0.4f);
            if (alphaStiffness <= 0.0f) {
                throw new IllegalArgumentException("Spring stiffness constant must be positive.");
            }
            alphaForce.a = Math.sqrt(alphaStiffness);
            alphaForce.b = 1.0d;
            alphaForce.c = false;
            alphaAnim.r = alphaForce;
            B0.m_2 scaleAnim = createSpringAnimation(baseWindow, 0.0f, stiffnessFromFrequency(0.25f));
            if (!alphaAnim.j.contains(onAnimationEndListener)) {
                alphaAnim.j.add(onAnimationEndListener);
            }
            springAnimation.e();
            alphaAnim.e();
            scaleAnim.e();
        } catch (Exception e) {
            LogUtil.e("AnimUtil", "startHideAnim:" + e.getMessage(), e);
        }
    }

    public static void startMirrorForeground(String packageName) {
        // prepare() runs before any field of the singleton is read or set here.
        AppContext instance = AppContextHolder.INSTANCE;
        instance.prepare();

        Context appContext = MibeRaApplication.instance;
        Context applicationContext = appContext.getApplicationContext();
        Intent data = new Intent();
        SettingsHolder settings = new SettingsHolder();
        // This notification ID reaches the rest of the cast code through
        // CastConfig.settingsHolder.
        settings.notificationId = 21381;

        Notification notification = NotificationFactory.INSTANCE.createForegroundNotification(applicationContext, packageName);
        CastTracker tracker = new CastTracker(packageName, 2);
        WindowTypeFilter windowFilter = new WindowTypeFilter(3);

        // Keeps an existing context; a context must be in place before bindService below uses it.
        if (instance.context == null) {
            instance.context = applicationContext.getApplicationContext();
        }

        String logPrefix = "Cast_";
        Logger.tagPrefix = TextUtils.isEmpty(logPrefix) ? "" : logPrefix;
        instance.tracker = tracker;
        instance.windowFilter = windowFilter;

        CastConfig.settingsHolder = settings;

        Intent serviceIntent = new Intent();
        serviceIntent.setClass(applicationContext, MirrorService.class);
        serviceIntent.putExtra("code", -1);
        serviceIntent.putExtra("data", data);
        serviceIntent.putExtra("extra_foreground_notification", notification);

        SystemClock.elapsedRealtime();

        MirrorBinder binder = instance.binder;
        // With no binder yet, the service is bound with flag 1 (BIND_AUTO_CREATE), which creates
        // MirrorService if needed, and the result is stored in bound. Otherwise the running
        // session's callback gets a new MirrorController for the tracker set just above.
        if (binder == null) {
            Context ctx = instance.context;
            int foregroundType = BaseForegroundService.foregroundType;
            serviceIntent.putExtra("extra_foreground", 0);
            instance.bound = ctx.bindService(serviceIntent, instance.connection, 1);
        } else if (instance.tracker != null) {
            // Already bound: hand the new tracker to the running session
            MirrorBinder b = binder;
            MirrorController controller = new MirrorController(instance.tracker);
            if (b != null) {
                b.session.callback.controller = controller;
            }
        }

        SystemClock.elapsedRealtime();

        MibeRaApplication application = MibeRaApplication.instance;
        // Copies the application's projection ID into the cast client before the authorization
        // update.
        instance.projectionId = application.projectionId;
        application.getString(2131623964);
        AuthorizationStatus status = new AuthorizationStatus();
        status.setAuth(1);
        System.currentTimeMillis();
        PermissionActivity.updateAuthorization(status);
    }
}
