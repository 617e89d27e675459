/*
 * Static helpers shared across the app: reads and writes in one preferences file, local address
 * lookup, density and screen-size math, spring animations that hide a floating window, small file
 * reads, a secure-setting toggle, and the sequence that starts MirrorService. Several helpers work
 * in pairs. saveString pairs with getStoredString, and saveFloatBallLocation with
 * getFloatBallLocation. getDeviceType uses both saveString and getStoredString to cache its
 * result. startMirrorService fills the shared session holder and CastConfig before it binds
 * MirrorService, so the service finds them already set when it starts.
 */
package com.vivo.renmevex.util;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import animation.StateListener;

import callback.CallbackWrapper;
import app.compat.CompatWrapper;
import app.layout2.CastEventHub;
import helper.ToStringHelper;
import app.core.NotificationSetup;
import appstate.SettingsHolder;
import app.cast.SessionHolder;
import app.cast.CastManager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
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
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

/**
 * Most helpers read MibeRaApplication.instance and the "mibeRa_info" preferences file, so the
 * application must already be created.
 */
public abstract class AppUtils {
    /**
     * Created lazily by getConnDetail. The field is public, so setting it back to null makes the
     * next getConnDetail call build a fresh ConnDetail.
     */
    public static ConnDetail connDetail = null;
    public static boolean enabled = false;
    public static final int DEFAULT_INT = 0;

    /**
     * Builds a critically damped alpha spring (damping ratio 1) toward finalPosition, with the
     * given stiffness; zero or a negative value throws IllegalArgumentException.
     */
    public static SpringAnimation createSpringAnim(View view, float finalPosition, float frequency) {
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.ALPHA);
        SpringForce force = new SpringForce(finalPosition);
        if (frequency <= 0.0f) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        force.setStiffness(frequency);
        force.setDampingRatio(1.0f);
        anim.setSpring(force);
        return anim;
    }


    /**
     * Turns a period-like value f into the stiffness (2π/f)², so a larger f gives a softer spring.
     * For f = 0.4 the result is 15.708² ≈ 246.7.
     */
    public static float stiffnessFromFrequency(float frequency) {
        return (float) Math.pow((Math.PI * 2) / frequency, 2.0d);
    }

    /**
     * Multiplies dp by the app's density and adds 0.5, so a later int cast rounds to the nearest
     * pixel. For example, density 2.75 with 10 dp gives 28.0. Returns 0 before the application
     * object exists.
     */
    public static float dpToPx(float dp) {
        Context context = MibeRaApplication.instance;
        if(context == null)
            return 0.0f;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics == null) ? 0.0f : displayMetrics.density * dp + 0.5f;
    }

    /**
     * getSharedPreferences can throw IllegalStateException, for example while credential-protected
     * storage is still locked. That case is logged and counts as not agreed.
     */
    public static boolean isPrivacyAgreed() {
        try {
            return MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getBoolean("is_agree_priv_protol", false);
        } catch (IllegalStateException e) {
            CastLog.e("SharedPreferencesUtils", "getAgreePriPro catch exception : " + e.getMessage());
            return false;
        }
    }

    public static ConnDetail getConnDetail() {
        if(connDetail == null)
            connDetail = new ConnDetail();
        return connDetail;
    }

    /**
     * Builds a random number in 1000..9999, an underscore, then the current epoch milliseconds,
     * giving something like 4821_ followed by the millis. Two calls in the same millisecond repeat
     * only if their random parts match.
     */
    public static String generateSessionId() {
        return (new Random().nextInt(9000) + 1000) + "_" + System.currentTimeMillis();
    }

    /**
     * Returns the cached value when the key exists. Otherwise it calls a platform class's static
     * getDeviceType by reflection. Only a non-empty result is cached, so an empty or failed lookup
     * is retried on every call. Any exception returns an empty string.
     */
    public static String getDeviceType() {
        if(MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).contains("key_device_type"))
            return getStoredString("key_device_type");
        try {
            Class deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceTypeMethod = deviceInfoClass.getDeclaredMethod("getDeviceType");
            getDeviceTypeMethod.setAccessible(true);
            // invoke ignores its receiver for a static method, so passing the Class object works.
            String deviceType = (String) getDeviceTypeMethod.invoke(deviceInfoClass);
            LogUtil.i("CommonFixedValuesUtils", "deviceType-" + deviceType);
            if(!TextUtils.isEmpty(deviceType))
                saveString("key_device_type", deviceType);
            return deviceType;
        } catch (Exception e) {
            LogUtil.w("CommonFixedValuesUtils", "getDeviceType error", e);
            return "";
        }
    }

    /**
     * Mobile data takes priority. When network type 0 (mobile) is connected, the address is
     * whatever getIpv4Address finds first on any interface. Otherwise a connected type 1 (Wi-Fi)
     * network supplies it. Returns an empty string when neither is connected or on any error.
     */
    public static String getLocalIpAddress() {
        String ipv4Address = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) MibeRaApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(0);
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(1);
            if(mobileInfo != null && mobileInfo.isConnected())
                ipv4Address = getIpv4Address();
            else if(wifiInfo != null && wifiInfo.isConnected()) {
                int ipAddress = ((WifiManager) MibeRaApplication.instance.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
                // WifiManager packs the address into an int with the lowest byte as the first
                // octet, so the shifts go from 0 up to 24. Masking with 255 also drops the sign
                // bits that >> copies in for a negative int.
                ipv4Address = (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." +
                        ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
            }
        } catch (Exception e) {
            CastLog.e("NetWorkUtils", "Get local IP error.", e);
        }
        return ipv4Address;
    }

    /**
     * Walks interfaces in enumeration order and returns the first non-loopback IPv4 address,
     * whichever interface it belongs to. Returns an empty string when none is found or listing
     * fails.
     */
    public static String getIpv4Address() {
        try {
            for(Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                enumeration.hasMoreElements();) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        inetAddress.getHostAddress();
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            CastLog.e("NetWorkUtils", e.toString());
        }
        return "";
    }

    /**
     * getRealSize includes the system bars. The pair is always ordered (shorter, longer) whatever
     * the rotation, so 2400×1080 and 1080×2400 both give (1080, 2400).
     */
    public static Pair getRealScreenSize(MibeRaApplication application){
        WindowManager windowManager = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        if (point.x > point.y) {
            return new Pair(Integer.valueOf(point.y), Integer.valueOf(point.x));
        }
        return new Pair(Integer.valueOf(point.x), Integer.valueOf(point.y));
    }

    /**
     * Returns an empty string, not null, for a missing key.
     */
    public static String getStoredString(String s){
        return MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).getString(s, "");
    }

    /**
     * True only when the active network has type 1 (Wi-Fi). No active network gives false.
     */
    public static boolean isWifiConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || networkInfo.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Joins lines without separators, so an asset holding "a" and "b" on two lines returns "ab".
     * Errors while closing are ignored. An open or read failure is rethrown after the reader is
     * closed.
     */
    public static String readAssetFile(Context context, String assetFileName) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    context.getResources().getAssets().open(assetFileName)));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    String sb2 = sb.toString();
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                    return sb2;
                }
            }
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns the first line without its terminator, null for an empty file, and an empty string
     * if opening or reading fails.
     */
    public static String readFirstLineOfFile(String path) {
        try {
            BufferedReader fileReader = new BufferedReader(new FileReader(path));
            try {
                String readLine = fileReader.readLine();
                fileReader.close();
                return readLine;
            } catch (Throwable th) {
                try {
                    fileReader.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Exception e) {
            CastLog.e("TemperatureUtil", "read file error: ".concat(path), e);
            return "";
        }
    }

    public static void registerHomeReceiver(Context context, BaseActivity.HomeReceiver broadcastReceiver,
                                            IntentFilter intentFilter){
        // Not exported, so only this app and the system can deliver to the receiver.
        context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * z picks the key. true stores under the H key, which getFloatBallLocation reads when the
     * display is wider than tall. iArr needs at least two values, saved as text like "120,640".
     */
    public static void saveFloatBallLocation(boolean z, int[] iArr) {
        String str;
        if (z) {
            str = "FLOAT_BALL_WINDOW_LOCATION_H";
        } else {
            str = "FLOAT_BALL_WINDOW_LOCATION_V";
        }
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putString(str, iArr[0] + "," + iArr[1]).apply();
    }

    /**
     * The position saveFloatBallLocation stored for the current orientation, as {x, y}; {100, 100}
     * when none is saved or the saved text is broken.
     */
    public static int[] getFloatBallLocation() {
        DisplayMetrics dm = MibeRaApplication.instance.getResources().getDisplayMetrics();
        String saved = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0)
                .getString(dm.widthPixels > dm.heightPixels ? "FLOAT_BALL_WINDOW_LOCATION_H" : "FLOAT_BALL_WINDOW_LOCATION_V", null);
        if (saved != null) {
            String[] parts = saved.split(",");
            try {
                // A saved value such as "120" splits into one part, so parts[1] throws. That case
                // and a non-number both fall through to the default.
                return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
            } catch (RuntimeException ignored) {
            }
        }
        return new int[]{100, 100};
    }

    /**
     * A missing KeyguardManager is logged and counted as unlocked.
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) MibeRaApplication.instance.getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked;
        if (keyguardManager != null) {
            locked = keyguardManager.inKeyguardRestrictedInputMode();
        } else {
            CastLog.e("DisplayUtils", "keyguardManager is null!!!");
            locked = false;
        }
        return locked;
    }

    /**
     * Moves the secure setting only between set states: with z true, 1 becomes 2; with z false, 2
     * becomes 0. Any other current value, such as 0 with z true, is left as it is. Writing a
     * secure setting needs the WRITE_SECURE_SETTINGS permission, and a failure is only logged.
     */
    public static void setAutoHighlightMode(Context context, boolean z) {
        if (context == null) {
            return;
        }
        try {
            int i = Settings.Secure.getInt(context.getContentResolver(),
                    "renmevex_auto_highlight", 0);
            if (z && i == 1) {
                Settings.Secure.putInt(context.getContentResolver(),
                        "renmevex_auto_highlight", 2);
            } else if (!z && i == 2) {
                Settings.Secure.putInt(context.getContentResolver(),
                        "renmevex_auto_highlight", 0);
            }
        } catch (Exception e) {
            ToStringHelper.appendMessageAndLog(e, new StringBuilder("setAutoHighlightV4L2Mode failed: "), "HighlightUtils");
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getStoredString right after already sees the new value.
     */
    public static void saveString(String str, String str2){
        MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit().putString(str, str2).apply();
    }

    /**
     * Springs both scales to 0.6 and alpha to 0. The scales use stiffness ≈ 246.7 and alpha uses ≈
     * 631.7. Any failure is logged.
     */
    public static void startHideAnim(BaseWindow baseWindow, StateListener listener) {
        if (baseWindow == null) {
            return;
        }
        try {
            float stiffness = stiffnessFromFrequency(0.4f);
            SpringAnimation scaleXAnim = new SpringAnimation(baseWindow, DynamicAnimation.SCALE_X);
            SpringForce scaleXSpring = new SpringForce(0.6f);
            if (stiffness <= 0.0f) {
                throw new IllegalArgumentException("Spring stiffness constant must be positive.");
            }
            scaleXSpring.setStiffness(stiffness);
            scaleXSpring.setDampingRatio(1.0f);
            scaleXAnim.setSpring(scaleXSpring);
            float stiffness2 = stiffnessFromFrequency(0.4f);
            SpringAnimation scaleYAnim = new SpringAnimation(baseWindow, DynamicAnimation.SCALE_Y);
            SpringForce scaleYSpring = new SpringForce(0.6f);
            if (stiffness2 <= 0.0f) {
                throw new IllegalArgumentException("Spring stiffness constant must be positive.");
            }
            scaleYSpring.setStiffness(stiffness2);
            scaleYSpring.setDampingRatio(1.0f);
            scaleYAnim.setSpring(scaleYSpring);
            SpringAnimation alphaAnim = createSpringAnim(baseWindow, 0.0f, stiffnessFromFrequency(0.25f));
            // Only the Y-scale spring reports its end to listener. The X-scale and alpha springs
            // end unreported.
            scaleYAnim.addEndListener(listener);
            // start() must be called on the main thread. Otherwise it throws, and the catch below
            // logs it.
            scaleXAnim.start();
            scaleYAnim.start();
            alphaAnim.start();
        } catch (Exception e) {
            LogUtil.e("AnimUtil", "startHideAnim:" + e.getMessage(), e);
        }
    }

    /**
     * Resets the shared SessionHolder.instance, then fills it and CastConfig with a new callback,
     * event hub and settings before starting MirrorService. If no binder is held yet, it binds
     * with flag 1 (BIND_AUTO_CREATE) and records whether binding succeeded. If a binder already
     * exists, it hands a wrapped callback to the running service instead. path feeds both the
     * notification text and the callback.
     */
    public static void startMirrorService(String path) {
        CastManager sessionHolder = SessionHolder.instance;
        sessionHolder.reset();
        Context appContext = MibeRaApplication.instance.getApplicationContext();

        Intent data = new Intent();
        // The mirror server's port, which MirrorService reads from CastConfig.settingsHolder.
        SettingsHolder settings = new SettingsHolder();
        settings.serverConfig = 21381;
        Notification notification = NotificationSetup.notificationHolder.createOngoingNotification(appContext, path);

        CompatWrapper startCallback = new CompatWrapper(path, 2);
        CastEventHub eventHub = new CastEventHub(3);
        // Fills context only when it is unset, so a context kept through reset() is reused for
        // binding.
        if(sessionHolder.context == null)
            sessionHolder.context = appContext.getApplicationContext();
        CastCommonUtils.logPrefix = TextUtils.isEmpty("Cast_") ? "" : "Cast_";
        sessionHolder.callback = startCallback;
        sessionHolder.pendingInit = eventHub;
        // Must be assigned before bindService below.
        CastConfig.settingsHolder = settings;

        Intent intent = new Intent();
        intent.setClass(appContext, MirrorService.class);
        intent.putExtra("code", -1);        // RESULT_OK
        intent.putExtra("data", data);        //Intent
        intent.putExtra("extra_foreground_notification", notification);        //Notification
        SystemClock.elapsedRealtime();
        MirrorBinder binder = sessionHolder.service;
        if(binder == null) {
            Context bindContext = sessionHolder.context;
            // extra_foreground is set only on this bind path. The already-bound branch never sends
            // the intent.
            intent.putExtra("extra_foreground", 0);
            sessionHolder.bound = bindContext.bindService(intent, sessionHolder.connection, 1);
        } else if(sessionHolder.callback != null)
        {
            // The wrapped callback becomes the running service's current session state, replacing
            // any previous one.
            CallbackWrapper wrapper = new CallbackWrapper(sessionHolder.callback);
            if(binder != null)
                binder.service.sessionState.current = wrapper;
        }
        SystemClock.elapsedRealtime();
        MibeRaApplication application = MibeRaApplication.instance;
        // Set after either branch, whether or not binding succeeded.
        sessionHolder.pendingStop = application.lifecycleHelper;

        application.getString(R.string.app_name_display);
        AuthorizationStatus authorizationStatus = new AuthorizationStatus();
        // Auth value 1 is reported after every start attempt, regardless of the bind result.
        authorizationStatus.setAuth(1);
        System.currentTimeMillis();
        PermissionActivity.reportAuthorizationStatus(authorizationStatus);
    }
}
