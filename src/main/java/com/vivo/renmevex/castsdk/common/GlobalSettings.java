/*
 * Holds process-wide cast settings as static fields with plain getters and setters, and picks
 * video encoder parameters by quality level. Encoder parameters come from videoConfigs, a map
 * filled once in the static block from an encoder name to a ConfigGetter. getVideoConfig looks the
 * name up and falls back to defaultConfig, then the getter maps a level to a shared ConfigParams.
 * Because the static block may raise UD_BIT_RATE before the getters are built, the bit rate inside
 * each ultra config is fixed at class load. The fields are static and unsynchronized, so every
 * caller in the process reads and overwrites the same values.
 */
package com.vivo.renmevex.castsdk.common;

import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.castsdk.sdk.common.SystemProperties;
import com.vivo.renmevex.castsdk.sdk.source.CastSourceConfig;
import com.vivo.identifier.IdentifierManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import x.b_2;

public class GlobalSettings {
    public static final int LEVEL_FLUENT = 0;
    public static final int LEVEL_HD = 1;
    public static final int LEVEL_UD = 2;
    public static final int FLUENT_SIZE = 1600;
    public static final int FLUENT_BIT_RATE = 5600000;
    public static final int HD_BIT_RATE = 8000000;
    public static final int HIGH_DEFINITION_SIZE = 2400;
    public static final int ULTRA_DEFINITION_SIZE = 3200;
    /**
     * Not final so the static block can raise it for one product. The value is copied into the
     * ultra ConfigParams when they are built, so a change made after class load does not reach
     * getVideoConfig results.
     */
    public static int UD_BIT_RATE = 20000000;
    public static final int DEFAULT_I_FRAME = 1000;
    private static final String TAG = "GlobalSettings";
    private static MediaFormat sMediaFormat;
    public static CastSourceConfig sSourceConfig = new CastSourceConfig();
    public static boolean TEAMMATE_VOICE = true;
    public static boolean sAddVideoHead = false;
    private static boolean isScreenFold = false;
    private static boolean isNoRequestRotate;
    private static String remoteIp = "";
    private static String remoteToken = "";
    public static String TOKEN = "token";
    private static String mUuid;
    private static boolean isPixelChanged;
    private static String vaid;
    private static boolean isFrameWithTime = false;
    private static int flipDeviceState = -1;
    public static boolean CAST_PRIVACY_SWITCH = false;
    public static boolean CAST_APP_PRIVACY_SWITCH = false;
    //这里保存pc的地址
    public static String pcIp = "";

    public static final String EASY_SHARE_SINK_SHARING = "easy_share_sink_sharing";
    public static final String EASY_SHARE_PC_SHARING = "easy_share_pc_sharing";

    public static final String EASY_SHARE_FORCE_BRIGHTNESS_OFF="easy_share_force_brightness_off";


    // pc投屏建立连接的状态
    public static final String MIBERA_VIVO_CAST_PC_STATE = "vivo_cast_pc_state";
    public static final int CLONEDPROFILE_USER_ID = 999;
    public static boolean deviceBeConnectedByOther = false;

    public static int deviceConnectStatus = 2;
    public static boolean isUseScreenCoreSdk() {
        return true;
    }

    public static boolean isUseScreenCoreSdkAndroidT() {
        return true;
    }

    /**
     * True only when the name from getDevicesName contains the substring "_15."; an empty property
     * gives an empty name and so false.
     */
    public static boolean isUseScreenCoreSdkAndroidV() {
        if (getDevicesName().contains("_15.")) {
            return true;
        }
        return false;
    }

    public static boolean isUseScreenCoreSdkAndroidQ() {
        return false;
    }

    public static boolean isUseScreenCoreSdkAndroidR() {
        return false;
    }

    private static String devicesCpuName = "";

    /**
     * Reads /proc/cpuinfo line by line and keeps the text after the first colon of the first line
     * containing "Hardware", untrimmed, so a leading space or tab stays. A non-empty result is
     * cached in devicesCpuName and returned without reading the file again. When no such line
     * exists or reading fails, null is returned and the next call reads the file again.
     */
    public static String getCpuName() {
        if (!TextUtils.isEmpty(devicesCpuName)) {
            return devicesCpuName;
        }
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
//                    类似的信息：Hardware	: Qualcomm Technologies, Inc. SDM710
                    devicesCpuName = text.split(":")[1];
                    return devicesCpuName;
                }
            }
            br.close();
            return null;
        } catch (IOException e) {
            b_2.E("getCpuName", e);
        }
        return null;
    }

    /**
     * 获取设备CPU类型
     */
    public static int getDeviceCpuType(String cpuName) {
        // Maps a CPU name to a type code by substring, checked in order: the first vendor literal
        // gives 1, "MT" gives 3, and null, empty or any other name gives 2. A name containing both
        // literals gives 1, and passing a null result from getCpuName is handled.
        if (TextUtils.isEmpty(cpuName)) {
            return 2;
        }
        if (cpuName.contains("Qualcomm")) {
            return 1;
        } else if (cpuName.contains("MT")) {
            return 3;
        } else if (cpuName.contains("Samsung")) {
            return 2;
        } else {
            return 2;
        }
    }

    public static String getDevicesName() {
        // Never returns null: a null or empty VERSION_BBK becomes "", so callers such as
        // isUseScreenCoreSdkAndroidV can call contains directly.
        String sourceName = SystemProperties.VERSION_BBK;
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "";
        }
        b_2.E(TAG, "sourceName:", sourceName);
        return sourceName;
    }

    public static MediaFormat getMediaFormat() {
        return sMediaFormat;
    }

    public static void setMediaFormat(MediaFormat mediaFormat) {
        sMediaFormat = mediaFormat;
    }

    public static boolean isFrameWithTime() {
        return isFrameWithTime;
    }

    public static void setFrameWithTime(boolean frameWithTime) {
        isFrameWithTime = frameWithTime;
    }

    public static int getFlipDeviceState() {
        return flipDeviceState;
    }

    public static void setFlipDeviceState(int flipDeviceState) {
        GlobalSettings.flipDeviceState = flipDeviceState;
    }

    public static boolean getScreenMayFold() {
        return isScreenFold;
    }

    public static void setScreenMayFold(boolean isScreenFold) {
        GlobalSettings.isScreenFold = isScreenFold;
    }

    public static boolean getNoRequestRotate() {
        return isNoRequestRotate;
    }

    public static void setNoRequestRotate(boolean isNoRequestRotate) {
        GlobalSettings.isNoRequestRotate = isNoRequestRotate;
    }

    public static String getPcNetDetails(){
        return pcIp;
    }

    public static String getRemoteIp() {
        return remoteIp;
    }

    public static void setRemoteIp(String remoteIp) {
        GlobalSettings.remoteIp = remoteIp;
    }

    public static String getRemoteToken() {
        return remoteToken;
    }

    public static void setRemoteToken(String remoteToken) {
        GlobalSettings.remoteToken = remoteToken;
        // Only whether the token is empty goes into the message, not the token itself.
        b_2.D(TAG, "setRemoteToken, empty = " + TextUtils.isEmpty(remoteToken));
    }

    public static String getUuid() {
        return mUuid;
    }

    public static void setUuid(String mUuid) {
        GlobalSettings.mUuid = mUuid;
    }

    public static boolean getPiexlChange() {
        return isPixelChanged;
    }

    /**
     * Resolves ip and probes it, blocking for up to timeout milliseconds. Any exception, including
     * a failed lookup, is caught and reported as unreachable.
     */
    public static boolean isReachable(String ip, int timeout) {
        try {
            return InetAddress.getByName(ip).isReachable(timeout);
        } catch (Exception e) {
            b_2.L(TAG, e);
            return false;
        }
    }

    public static void setPiexlChange(boolean flag) {
        isPixelChanged = flag;
    }

    public static String getVaid() {
        // Fetched lazily through the application context, so MibeRaApplication.instance must be
        // set before the first call. A null result is not cached and is fetched again on the next
        // call, and there is no locking around the check.
        if (vaid == null) {
            vaid = IdentifierManager.getVAID(MibeRaApplication.instance.getApplicationContext());
        }
        return vaid;
    }

    private static DefaultConfigParams defaultConfig;
    /**
     * Keyed by encoder component name, not MIME type. It is filled only in the static block below,
     * which runs after these initializers because static initialization follows source order.
     */
    private static Map<String, ConfigGetter> videoConfigs = new HashMap<>();

    static {
        // For that one Build.PRODUCT the ultra bit rate becomes 30,000,000 instead of 20,000,000
        // before any ConfigGetter exists. The qcom encoder key shares defaultConfig (60 fps),
        // while each of the other two keys gets its own 30 fps MTKConfigParams instance.
        if ("PD2546".equals(Build.PRODUCT)) {
            UD_BIT_RATE = 30000000;
        }
        // created after UD_BIT_RATE is final for this device
        defaultConfig = new DefaultConfigParams();
        videoConfigs.put("OMX.qcom.video.encoder.avc", defaultConfig);
        videoConfigs.put("OMX.MTK.VIDEO.ENCODER.AVC", new MTKConfigParams());
        videoConfigs.put("OMX.Exynos.AVC.Encoder", new MTKConfigParams());
    }

    /**
     * Anonymous ArrayList subclasses filled by an instance initializer. final only fixes the
     * reference, so the lists stay mutable and entries can be added at runtime.
     */
    public static final ArrayList<String> SPECIAL_PLATFORM = new ArrayList<String>() {

        {
            //在这儿增加你的boardplatform
            this.add("MTK6833");
            this.add("MTK6893");
        }

    };
    public static final ArrayList<String> MTK_PLATFORM = new ArrayList<String>() {

        {
            //在这儿增加你的boardplatform
            this.add("MTK6771");
        }

    };

    /**
     * Turns a quality level into ConfigParams; both implementations here return the same preset
     * objects on every call.
     */
    public interface ConfigGetter {
        ConfigParams get(int level);
    }

    /**
     * Levels 0, 1 and 2 give 1600, 2400 and 3200. Any other level, such as -1 or 5, falls back to
     * the HD size 2400.
     */
    public static int getVideoSize(int level) {
        switch (level) {
            case LEVEL_FLUENT:
                return FLUENT_SIZE;
            case LEVEL_HD:
                return HIGH_DEFINITION_SIZE;
            case LEVEL_UD:
                return ULTRA_DEFINITION_SIZE;
            default:
                return HIGH_DEFINITION_SIZE;
        }
    }

    /**
     * Looks the name up in videoConfigs and asks that getter for the level; a null or unknown name
     * uses defaultConfig. The result is a shared instance with public fields, so changing it
     * alters what later callers get for the same name and level. Example: an unknown name with
     * LEVEL_UD on the special product gives size 3200, bit rate 30,000,000 and 60 fps.
     */
    public static ConfigParams getVideoConfig(String MIME, int level) {
        ConfigGetter getter = videoConfigs.get(MIME);
        ConfigParams config = null;
        if (getter != null) {
            config = getter.get(level);
            b_2.z0("getVideoConfig", MIME + "match config: " + config);

        } else {
            config = defaultConfig.get(level);
            b_2.C1("getVideoConfig", MIME + "not match config use default: " + config);

        }
        return config;
    }

    public static class ConfigParams {
        public int bit_rate;
        public int size;
        public int fps;
        public int i_frame;

        /**
         * Arguments come in the order size, bit rate, fps, I-frame value, which differs from the
         * field order above.
         */
        public ConfigParams(int size, int bit_rate, int fps, int i_frame) {
            this.bit_rate = bit_rate;
            this.fps = fps;
            this.size = size;
            this.i_frame = i_frame;
        }

        @Override
        public String toString() {
            return "size: " + size + "CURRENT_BIT_RATE:" + bit_rate + "  fps:" + fps;
        }
    }

    /**
     * Presets at 60 fps: fluent is 1600 at 5,600,000, HD is 2400 at 8,000,000, and ultra is 3200
     * at UD_BIT_RATE as read when this instance was built. Unknown levels return the HD preset.
     */
    public static class DefaultConfigParams implements ConfigGetter {
        private ConfigParams fluent = new ConfigParams(FLUENT_SIZE, FLUENT_BIT_RATE, 60, DEFAULT_I_FRAME);
        private ConfigParams hd = new ConfigParams(HIGH_DEFINITION_SIZE, HD_BIT_RATE, 60, DEFAULT_I_FRAME);
        private ConfigParams ud = new ConfigParams(ULTRA_DEFINITION_SIZE, UD_BIT_RATE, 60, DEFAULT_I_FRAME);

        public ConfigParams get(int level) {
            switch (level) {
                case LEVEL_FLUENT:
                    return fluent;
                case LEVEL_HD:
                    return hd;
                case LEVEL_UD:
                    return ud;
                default:
                    return hd;
            }
        }
    }

    /**
     * Same sizes, bit rates and fallback as DefaultConfigParams, but at 30 fps.
     */
    public static class MTKConfigParams implements ConfigGetter {
        private ConfigParams fluent = new ConfigParams(FLUENT_SIZE, FLUENT_BIT_RATE, 30, DEFAULT_I_FRAME);
        private ConfigParams hd = new ConfigParams(HIGH_DEFINITION_SIZE, HD_BIT_RATE, 30, DEFAULT_I_FRAME);
        private ConfigParams ud = new ConfigParams(ULTRA_DEFINITION_SIZE, UD_BIT_RATE, 30, DEFAULT_I_FRAME);

        public ConfigParams get(int level) {
            switch (level) {
                case LEVEL_FLUENT:
                    return fluent;
                case LEVEL_HD:
                    return hd;
                case LEVEL_UD:
                    return ud;
                default:
                    return hd;
            }
        }
    }

    /**
     * Cached pool shared by the process: it starts threads on demand and reuses idle ones, with no
     * upper bound, and nothing here shuts it down.
     */
    public static final ExecutorService globalExecutorService = Executors.newCachedThreadPool();
}
