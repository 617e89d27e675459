package com.vivo.renmevex.cast.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.cast.GradientColorParser;
import appstate.SettingsHolder;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.identifier.IdentifierManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 全局配置
public abstract class CastConfig {
    public static SettingsHolder settingsHolder = new SettingsHolder();
    public static boolean forceFlag;
    public static boolean initialized = false;
    public static String videoFormatName = "";
    public static String audioFormatName = "";
    /**
     * Bits per second. The static block reads it once for the high level of defaultEncodeLadder, so
     * a later change doesn't reach that config.
     */
    public static int defaultBitrate = 20000000;
    public static boolean encodingActive;
    public static volatile boolean keyFramePending;
    public static boolean secureMode = false;
    public static boolean mirrorMode = false;
    public static String pendingTag = "";
    public static String cachedModel;
    /** The PC's token, from the QR code, the scan or the USB portal; the server's requests must carry it. */
    public static String token = "";
    /** The PC's address, taken from its first request to the server; an empty one lets every client in. */
    public static String pcIp = "";
    public static String connectId = "";
    public static String connectUrlCache = "";
    public static String remoteInfo = "";
    public static boolean privacyProtect;
    public static boolean keepPrivacyMode;
    /** The PC asked to hide the phone's screen content (screen privacy) or to cast in private mode. */
    public static boolean screenPrivacy;
    public static boolean privateMode;
    public static GradientColorParser colorParser;
    public static boolean screenSizeChanged;
    public static boolean skipBrightnessRestore;
    public static boolean timestampedAudio;
    public static String sessionId = "";
    public static final ArrayList overrideList = new GlobalSettings$1();
    public static final EncodeLadder defaultEncodeLadder;
    public static final HashMap encoderConfigs;

    // 画质设置配置
    static {
        // PD2546 使用更高的最高档码率
        if ("PD2546".equals(Build.PRODUCT)) {
            defaultBitrate = 30000000;
        }
        new GlobalSettings$2();

        EncodeLadder config = new EncodeLadder(0);
        // First arguments match getBaseWidth: 1600 for low, 2400 for medium, 3200 for high.
        config.low = new EncodeParams(1600, 5600000, 60);
        config.mid = new EncodeParams(2400, 8000000, 60);
        config.high = new EncodeParams(3200, defaultBitrate, 60);
        defaultEncodeLadder = config;

        encoderConfigs = new HashMap();
        // Keys are MediaCodec encoder names. The Qualcomm AVC entry shares the default object, and
        // the other two use EncodeLadder(1).
        encoderConfigs.put(
                "OMX.qcom.video.encoder.avc", defaultEncodeLadder);
        encoderConfigs.put(
                "OMX.MTK.VIDEO.ENCODER.AVC", new EncodeLadder(1));
        encoderConfigs.put(
                "OMX.Exynos.AVC.Encoder", new EncodeLadder(1));
    }

    // 读取 /proc/cpuinfo 中的 Hardware 字段并缓存
    public static String getHardwareName() {
        // An empty string means not yet found. A null result is not cached, so a miss rereads the
        // file on every call.
        if (!TextUtils.isEmpty(hardwareName)) {
            return hardwareName;
        }
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String line;
            while ((line = br.readLine()) != null) {
                // The first line containing Hardware wins; the text after the first colon is kept
                // untrimmed, leading space included.
                if (line.contains("Hardware")) {
                    hardwareName = line.split(":")[1];
                    br.close();
                    return hardwareName;
                }
            }
            br.close();
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static int getBaseWidth(int level) {
        // Level 0 gives 1600, 2 gives 3200, anything else, including 1, gives 2400.
        switch (level) {
            case 0: return 1600;
            case 2: return 3200;
            default: return 2400;
        }
    }

    public static String vaid;

    /**
     * Can block for the name lookup plus up to 10 seconds, so keep it off the UI thread. Any
     * exception, including an unknown host, returns false.
     */
    public static boolean isHostReachable(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            int timeout = 10000;
            return address.isReachable(timeout);
        } catch (Exception ex) {
            CastLog.e("GlobalSettings", ex.getMessage(), ex);
        }
        return false;
    }

    public static String getVaid() {
        // Only null triggers a lookup, so a null result from IdentifierManager is retried on the
        // next call.
        if (vaid == null) {
            Context ctx = MibeRaApplication.instance.getApplicationContext();
            vaid = IdentifierManager.getVAID(ctx);
        }
        return vaid;
    }

    // 由 {@code encoderConfigs} 提供 bitrate 配置, 未注册的编码器使用默认配置.
    public static EncodeParams getEncodeLadder(int level, String codec) {
        // A null or unregistered codec name falls back to defaultEncodeLadder and is logged.
        EncodeLadder config = (EncodeLadder) CastConfig.encoderConfigs.get(codec);

        if (config != null) {
            EncodeParams params = config.getSettings(level);
            return params;
        }

        EncodeParams params = CastConfig.defaultEncodeLadder.getSettings(level);
        StringBuilder sb = new StringBuilder();
        sb.append(codec);
        sb.append("not match config use default: ");
        sb.append(params);
        CastLog.i("getEncodeLadder", sb.toString());
        return params;
    }

    public static final ExecutorService threadPool =
            Executors.newCachedThreadPool();

    public static String hardwareName = "";

    /** True for a dotted IPv4 address such as 192.168.1.5. */
    public static boolean isValidIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !TextUtils.isDigitsOnly(part) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static void resetPending() {
        keyFramePending = false;
    }
}
