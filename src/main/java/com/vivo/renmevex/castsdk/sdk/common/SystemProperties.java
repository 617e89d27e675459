/*
 * Reads Android system properties and Build fields into static constants when the class loads. The
 * constants describe the device: manufacturer and brand flags, model and market name, ROM version
 * and display string, and storage and screen-share support. Property access uses reflection on the
 * hidden android.os.SystemProperties class through getString, getBoolean, getInt and set. Each of
 * these catches failures and returns a default. Static initialisers run in source order, so each
 * constant can rely only on those declared above it.
 */
package com.vivo.renmevex.castsdk.sdk.common;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.common.wrappers.VivoCommonApiImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x.b_2;

/**
 * 属性封装类
 */
public class SystemProperties {
    public static final String TAG = "SystemProperties";
    public static final String KEY_VIRTUAL_STORAGE_SPACE = "EasyLog.tag.easyshare.vss";
    public static final String UNKNOWN = "unknown";
    /**
     * Fixed at class load; false when the property is absent or the reflective call fails.
     */
    public static final boolean IS_TEST = getBoolean("EasyLog.tag.easyshare");
    public static final int VALUE_VIRTUAL_STORAGE_SPACE_NONE = -1;

    public static final boolean IS_FILE_SAVE = getBoolean("EasyLog.tag.easyshare.file_save");

    /**
     * The first flag tests Build.MANUFACTURER and the others test Build.BRAND, all
     * case-insensitively.
     */
    public static final boolean isVivo = Build.MANUFACTURER.compareToIgnoreCase("bbk") == 0 || Build.MANUFACTURER.compareToIgnoreCase("vivo") == 0;
    public static final boolean isGoogle = Build.BRAND.compareToIgnoreCase("google") == 0;
    public static final boolean isHuawei = Build.BRAND.compareToIgnoreCase("honor") == 0 || Build.BRAND.compareToIgnoreCase("huawei") == 0;
    public static final boolean isMi = Build.BRAND.compareToIgnoreCase("xiaomi") == 0;
    public static final boolean isOPPO = Build.BRAND.compareToIgnoreCase("oppo") == 0;
    public static final boolean isSamsung = Build.BRAND.compareToIgnoreCase("samsung") == 0;

    public static String PhoneProperties = "com.vivo.vivocastserver.source.gson.PhoneProperties";
    public static String MODEL_BBK;
    public static final String CUSTOMIZE_BBK;
    public static final String VERSION_BBK;
    public static final String VERSION_ROM;
    public static final float VERSION_ROM_FLOAT;
    public static String MARKET_NAME;
    public static String VERSION_ROM_DISPLAY;
    public static final boolean IS_SUPPORT_SDCARD;
    public static final String HARDWARE;
    public static final String DOUBLE_INSTANCE;
    /**
     * 0 only on devices matching isVivo whose external storage is not emulated; 1 everywhere else.
     */
    public static final int U_DISK_MODE = (isVivo && !Environment.isExternalStorageEmulated()) ? 0 : 1;
    /**
     * isPresent reads isVivo, which is declared above, so it is already set when this runs.
     */
    public static final boolean isSupportShowTap = isPresent();
    public static final String VIVO_FLATFROM;

    public static final class HARDWARE_SOLUTION {
        public static final int UNKNOWN = 0;
        public static final int QCOM = 1;
        public static final int MTK = 2;
        public static final int SUMSUNG = 3;
        public static final int INTEL = 4;
    }

    static {
        // The first key is used unless it reads empty or "unknown" (getString's default); in that
        // case the second key is read, and it may itself give "unknown".
        if (TextUtils.isEmpty(MODEL_BBK = getString("ro.product.model.bbk")) || TextUtils.equals(UNKNOWN, MODEL_BBK)) {
            MODEL_BBK = getString("ro.vivo.product.model");
        }

        CUSTOMIZE_BBK = getString("ro.product.customize.bbk");
        VERSION_BBK = getString("ro.build.version.bbk");
        VERSION_ROM = getString("ro.vivo.rom.version");
        // Must follow the VERSION_ROM assignment, because parseRomVersion reads VERSION_ROM and
        // would hit null before it.
        VERSION_ROM_FLOAT = parseRomVersion();

        // Each brand has its own market-name key; for any other brand no branch runs and
        // MARKET_NAME stays null here.
        if (isVivo) {
            MARKET_NAME = getString("ro.vivo.market.name");
        } else if (isHuawei) {
            MARKET_NAME = getString("ro.config.marketing_name");
        } else if (isOPPO) {
            MARKET_NAME = getString("ro.oppo.market.name");
        }

        // Null, empty and "unknown" all fall back to Build.MODEL, which is what getPhoneModel
        // later edits.
        if (UNKNOWN.equals(MARKET_NAME) || TextUtils.isEmpty(MARKET_NAME)) {
            MARKET_NAME = Build.MODEL;
        }

        if (isVivo) {
            VERSION_ROM_DISPLAY = getString("ro.vivo.os.build.display.id");
        } else if (isHuawei) {
            VERSION_ROM_DISPLAY = getString("ro.build.version.emui");
        } else if (isMi) {
            // The concatenation keeps any "unknown" that getString returns, so a missing property
            // shows up as that word inside the display string.
            VERSION_ROM_DISPLAY = "MIUI " + getString("ro.miui.ui.version.name") + " " + getString("ro.build.version.incremental");
        } else if (isOPPO) {
            VERSION_ROM_DISPLAY = "ColorOS " + getString("ro.build.version.opporom");
        } else if (isSamsung) {
            VERSION_ROM_DISPLAY = getString("ro.build.version.incremental");
        } else {
            VERSION_ROM_DISPLAY = getString("ro.vivo.os.build.display.id");
        }

        IS_SUPPORT_SDCARD = getBoolean("persist.sys.sd_card_support");
        HARDWARE = Build.HARDWARE;
        DOUBLE_INSTANCE = getString("persist.vivo.doubleinstance");
        VIVO_FLATFROM = getString("ro.vivo.product.platform");
    }

    /**
     * Probes for a platform class only on devices matching isVivo; catching Throwable turns both a
     * missing class and a linkage error into false.
     */
    private static boolean isPresent() {
        if (isVivo) {
            try {
                Class.forName("vivo.util.FtInputMonitorUtil");
                return true;
            } catch (Throwable th) {
            }
        }
        return false;
    }

    /**
     * Passes false as the platform default, so an absent key, a failed lookup and a false value
     * all return false.
     */
    public static boolean getBoolean(String key) {
        boolean retVal = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getBoolean", String.class, boolean.class);
            Object result = get.invoke(c, key, false);
            if (result != null) {
                retVal = (Boolean) result;
            }
        } catch (Exception e) {
            b_2.K(TAG, "getBoolean failed", e);
        }
        return retVal;
    }

    public static int getHardWare() {
        if (HARDWARE == null)
            return HARDWARE_SOLUTION.UNKNOWN;
        // Checked in order, so a name containing both "qcom" and "mt" gives QCOM, while a name
        // such as "mt6765" gives MTK through the substring test.
        if (HARDWARE.contains("qcom") || HARDWARE.contains("QCOM")) {
            return HARDWARE_SOLUTION.QCOM;
        } else if (HARDWARE.contains("mtk") || HARDWARE.contains("mt")) {
            return HARDWARE_SOLUTION.MTK;
        } else if (HARDWARE.contains("intel")) {
            return HARDWARE_SOLUTION.INTEL;
        }
        return HARDWARE_SOLUTION.UNKNOWN;
    }

    public static int getInt(String key, int defaultValue) {
        int retVal = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            Object result = get.invoke(c, key, defaultValue);
            if (result != null && result instanceof Integer) {
                retVal = (Integer) result;
            }
        } catch (Exception e) {
            b_2.K(TAG, "getInt failed: ", e);
        }
        return retVal;
    }

    /**
     * replaceAll treats both search strings as regular expressions; neither contains special
     * characters.
     */
    public static String getPhoneModel() {
        return MARKET_NAME.replaceAll("vivo ", "").replaceAll("HUAWEI", "");
    }

    /**
     * An absent key yields "unknown" rather than an empty string, so callers test for UNKNOWN as
     * well as for emptiness.
     */
    public static String getString(String key) {
        String retVal = UNKNOWN;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object result = get.invoke(c, key, UNKNOWN);
            if (result != null && result instanceof String) {
                retVal = (String) result;
            }
        } catch (Exception e) {
            b_2.K(TAG, "getString failed", e);
        }
        return retVal;
    }

    /**
     * Returns -1, the value of VALUE_VIRTUAL_STORAGE_SPACE_NONE, when the property is empty,
     * "unknown" or not a valid long; "1024" gives 1024.
     */
    public static long getVirtualStorageSpace() {
        String sizeString = getString(KEY_VIRTUAL_STORAGE_SPACE);
        long size = -1;
        if (!TextUtils.isEmpty(sizeString) && !TextUtils.equals(UNKNOWN, sizeString)) {
            try {
                size = Long.parseLong(sizeString);
            } catch (NumberFormatException e) {
                b_2.K(TAG, "getVirtualStorageSpace error", e);
            }
        }
        return size;
    }

    /**
     * Each call parses VERSION_ROM again. "rom_2.5" gives 2.5, which makes Rom1 and Rom2 true and
     * Rom3 and Rom4 false, while an unparsable version gives -1 and all four return false.
     */
    public static boolean isGreaterThanRom1() {
        return parseRomVersion() >= 1.0;
    }

    public static boolean isGreaterThanRom2() {
        return parseRomVersion() >= 2.0;
    }

    public static boolean isGreaterThanRom3() {
        return parseRomVersion() >= 3.0;
    }

    public static boolean isGreaterThanRom4() {
        return parseRomVersion() >= 4.0;
    }

    /**
     * With the default of 1, an unset property reports no navigation bar; only a value other than
     * 1, such as 0, returns true.
     */
    public static boolean isNavigationBarEnable() {
        int i = getInt("qemu.hw.mainkeys", 1);
        return 1 != i;
    }

    public static boolean isSimpleLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("zh") || language.equals("en");
    }

    /**
     * Unlike isVivo, compares the argument exactly and case-sensitively against the same two
     * manufacturer strings; null or empty returns false.
     */
    public static boolean isvivo(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.equals("bbk") || str.equals("vivo");
    }

    /**
     * matches() needs the whole lower-cased string to fit the pattern, so "ROM_3.0" gives 3.0,
     * while "rom_3.0.1", "rom_12.0" and "unknown" give -1.
     */
    public static float parseRomVersion() {
        String reg = "^rom_(\\d{1}\\.\\d{1})";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(VERSION_ROM.toLowerCase());

        if (matcher.matches()) {
            String strNum = matcher.group(1);
            b_2.z0(TAG, "VERSION_ROM strNum " + strNum);
            try {
                return Float.parseFloat(strNum);
            } catch (Exception e) {
                b_2.A0(TAG, "parseDouble failed", e);
            }
        }
        return -1;
    }

    /**
     * Exceptions, including those thrown by the platform method itself, are caught here, so a
     * failed write gives the caller no signal.
     */
    public static void set(String key, String value) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            set.invoke(c, key, value);
        } catch (InvocationTargetException e) {
            b_2.K(TAG, "set failed InvocationTargetException: ", e);
        } catch (Exception e) {
            b_2.K(TAG, "set failed: ", e);
        }
    }

    /**
     * Starts false and is then set by the static block below, the last initialiser in the class.
     */
    public static boolean isSupportPCShare = false;

    static {
        // The value comes from isSysSupportScreenShare when
        // GlobalSettings.isUseScreenCoreSdkAndroidT() is true; otherwise the property must equal
        // exactly "1".
        if (GlobalSettings.isUseScreenCoreSdkAndroidT()) {
            isSupportPCShare = VivoCommonApiImpl.isSysSupportScreenShare();
        } else {
            isSupportPCShare = "1".equals(SystemProperties.getString("persist.vivo.support.pcshare"));
        }
    }
}
