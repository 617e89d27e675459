/*
 * Gathers device identifiers and fills legal-text templates for display. Model and build values
 * come from system properties read through SystemProperties, and the model getters fall back to
 * Build fields when a property is empty. The agreement and privacy texts are HTML asset templates
 * filled by String.format with string resources. On a read or format error, each retries the same
 * asset through getAgreementFallback with five arguments, which gives an empty string if that also
 * fails. getDeviceId keeps one identifier stable across calls by saving a generated UUID.
 */
package com.vivo.renmevex.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import helper.ToStringHelper;

public abstract class DeviceInfoUtils {
    public static final int DEFAULT_VALUE = 0;

    static {
        new StringUtils$1();
    }

    /**
     * Right-pads the buffer with zeros to eight characters, so "12345" becomes "12345000". A
     * buffer of eight or more characters is left alone, and so is an empty one, because 8 - 0
     * falls to the default case.
     */
    public static void padToEightDigits(StringBuffer sb) {
        switch (8 - sb.length()) {
            case 1:
                sb.append("0");
                return;
            case 2:
                sb.append("00");
                return;
            case 3:
                sb.append("000");
                return;
            case 4:
                sb.append("0000");
                return;
            case 5:
                sb.append("00000");
                return;
            case 6:
                sb.append("000000");
                return;
            case 7:
                sb.append("0000000");
                return;
            default:
                return;
        }
    }

    /**
     * The asset path is built from the zh_CN folder prefix and the privacy file name, and the
     * template receives seven format arguments in order.
     */
    public static String getPrivacyPolicy(Context context) {
        StringBuilder sb = new StringBuilder("zh_CN");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        locale.getLanguage();
        locale.getCountry();
        Map map = LocaleCodeMap.LOCALE_MAP;
        String sb2 = ToStringHelper.appendAll(sb, File.separator, "pscuite_user_privacy.html");
        try {
            return String.format(AppUtils.readAssetFile(context, sb2), context.getString(2131623964), "555-0100", getWebsiteUrl(context), context.getString(2131624153), context.getString(2131624126), context.getString(2131624148), "privacy@company.example");
        } catch (Exception e) {
            CastLog.w("k", "getAgreementFromAssets Exception:" + e.getMessage());
            return getAgreementFallback(context, sb2);
        }
    }

    /**
     * Reads the integer support_backup from the gallery package's manifest meta-data (flag 128 is
     * GET_META_DATA). It returns 0 when the key is absent, when the package is not installed or
     * when the package has no meta-data.
     */
    public static int getBackupSupportFlag(Context context) {
        int i = 0;
        try {
            i = context.getPackageManager().getApplicationInfo("com.vivo.gallery", 128).metaData.getInt("support_backup");
            return i;
        } catch (Exception e) {
            CastLog.w("k", "getAlumVersion error ");
            return i;
        }
    }

    /**
     * Tries the model property first, then Build.DEVICE. TextUtils.isEmpty also covers the null
     * that getSystemProperty returns when reflection fails.
     */
    public static String getProductModel() {
        String productModel = getSystemProperty("ro.vivo.product.model");
        if (TextUtils.isEmpty(productModel)) {
            productModel = Build.DEVICE;
        }
        return productModel == null ? "" : productModel;
    }

    /**
     * Lookup order: the persistent system property, then the ID saved under device_id:uuid, then a
     * fresh random UUID with its hyphens removed (32 hex characters). The new UUID is saved, so
     * the next call returns it instead of generating another.
     */
    public static String getDeviceId() {
        String str = SystemProperties.get("persist.vivo.renmevex.id");
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        String str2 = AppUtils.getStoredString("device_id:uuid");
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        String replaceAll = UUID.randomUUID().toString().replaceAll("-", "");
        AppUtils.saveString("device_id:uuid", replaceAll);
        return replaceAll;
    }

    /**
     * Formats the asset with only five arguments. If the template has more placeholders,
     * String.format throws, and the method returns an empty string rather than null.
     */
    public static String getAgreementFallback(Context context, String str) {
        try {
            return String.format(AppUtils.readAssetFile(context, str), context.getString(2131623964), "555-0100", getWebsiteUrl(context), context.getString(2131624153), context.getString(2131624091));
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("getFileByName Exception:"), "k");
            return "";
        }
    }

    public static String getMarketName() {
        String marketName = getSystemProperty("ro.vivo.market.name");
        CastLog.w("k", "getModel deviceName:" + marketName);
        return TextUtils.isEmpty(marketName) ? Build.MODEL : marketName;
    }

    public static String getFormattedText(Context context, String str) {
        return String.format(context.getString(2131624118), str);
    }

    public static String getUserAgreement(Context context) {
        StringBuilder sb = new StringBuilder("zh_CN");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        locale.getLanguage();
        locale.getCountry();
        Map map = LocaleCodeMap.LOCALE_MAP;
        String sb2 = ToStringHelper.appendAll(sb, File.separator, "pscuite_user_agreement.html");
        try {
            return String.format(AppUtils.readAssetFile(context, sb2), context.getString(2131623964), context.getString(2131624148), "open@company.example", "555-0100", getWebsiteUrl(context));
        } catch (Exception e) {
            CastLog.w("k", "getPrivacyFromAssets Exception:" + e.getMessage());
            return getAgreementFallback(context, sb2);
        }
    }

    public static String getProductName() {
        Map map = LocaleCodeMap.LOCALE_MAP;
        String str2 = Build.PRODUCT;
        TextUtils.isEmpty(str2);
        return str2 == null ? "" : str2;
    }

    /**
     * Calls SystemProperties.get(key, "") through reflection. An unset key gives "", while a
     * reflection failure leaves null, so callers must handle both.
     */
    public static String getSystemProperty(String str) {
        String str2 = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            str2 = (String) cls.getMethod("get", String.class, String.class).invoke(cls, str, "");
        } catch (Exception e) {
            CastLog.e("k", "Reflect get(String, String) failed.", e);
        }
        return str2;
    }

    public static String getVivoBuildVersion() {
        Method method;
        String str = "";

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            method = clazz.getMethod("get", String.class);

            // The get method is static, so invoke takes null as its receiver. The one-argument get
            // returns "" for an unset key, and the final check also turns a null into "".
            Object invoke = method.invoke(null, "ro.build.version.bbk");
            str = invoke != null ? (String) invoke : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return (str == null || str.length() == 0) ? "" : str;
    }

    public static String getWebsiteUrl(Context context) {
        return "https://" + context.getString(2131624160);
    }
}
