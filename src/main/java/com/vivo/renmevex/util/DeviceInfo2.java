/*
 * Static helpers that read device identity from system properties and Build fields, produce a
 * persistent device identifier, fill HTML legal-page templates from assets, and pad strings to
 * eight characters. getSystemProperty reaches the hidden system property API through reflection
 * and serves the model lookups. getHostUrl supplies the URL argument for the template filling. The
 * page readers try a longer argument list first, then a shorter one in readFormattedAsset, and
 * give an empty string if formatting fails again, rather than throwing.
 */
package com.vivo.renmevex.util;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;


import helper.ToStringHelper;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class DeviceInfo2 {
    public static final int ZERO = 0;

    // Appends zeros so that the buffer reaches eight characters.
    public static void appendZeroPadding(StringBuffer buffer) {
        // The gap is 8 minus the current length, so a length of 5 gives 3 and appends "000". Only
        // gaps 1 to 7 append anything. An empty buffer (gap 8) stays empty, and a buffer of eight
        // or more characters is left as it is.
        switch (8 - buffer.length()) {
            case 1:
                buffer.append("0");
                break;
            case 2:
                buffer.append("00");
                break;
            case 3:
                buffer.append("000");
                break;
            case 4:
                buffer.append("0000");
                break;
            case 5:
                buffer.append("00000");
                break;
            case 6:
                buffer.append("000000");
                break;
            case 7:
                buffer.append("0000000");
                break;
            default:
                break;
        }
    }

    /**
     * Fills the privacy-page template with seven arguments: a string resource, a fixed number
     * string, the host URL, three more string resources and a contact address. If reading or
     * formatting throws, readFormattedAsset retries the same asset with its five-argument list. A
     * template with more placeholders than arguments throws in String.format, while surplus
     * arguments are ignored, so only a shortfall or a read error triggers the fallback.
     */
    public static String getPrivacyPolicy(Context context) {
        StringBuilder builder = new StringBuilder("zh_CN");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        locale.getLanguage();
        locale.getCountry();
        Map localeCodes = LocaleCodeMap.LOCALE_MAP;
        // The asset path is assembled from the zh_CN prefix, the platform file separator and the
        // page's file name.
        String str = ToStringHelper.appendPath(builder, File.separator, "pscuite_user_privacy.html");
        try {
            return String.format(AppUtils.readAssetFile(context, str), context.getString(2131623964), "12345", getHostUrl(context), context.getString(2131624153), context.getString(2131624126), context.getString(2131624148), "privacy@company.example");
        } catch (Exception e) {
            CastLog.e("k", "getAgreementFromAssets Exception:" + e.getMessage());
            return readFormattedAsset(context, str);
        }
    }

    /**
     * Reads an integer from the gallery app's manifest metadata. Flag 128 is
     * PackageManager.GET_META_DATA, without which metaData would be null. A missing package or
     * missing metadata throws and is caught, and a missing key makes Bundle.getInt return its
     * default. In each of these cases the result is 0.
     */
    public static int getGalleryBackupSupport(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.vivo.gallery", 128).metaData.getInt("support_backup");
        } catch (Exception e) {
            CastLog.e("k", "getAlumVersion error ");
            return 0;
        }
    }

    /**
     * Prefers the product-model property. When it is null (reflection failed) or empty,
     * Build.DEVICE is used instead. A null result is mapped to an empty string, so callers never
     * receive null.
     */
    public static String getDeviceModel() {
        String systemProperty = getSystemProperty("ro.vivo.product.model");
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Build.DEVICE;
        }
        return systemProperty == null ? "" : systemProperty;
    }

    /**
     * Resolves an identifier in three tiers: a persisted system property, then a value stored
     * through AppUtils, then a fresh random UUID with its hyphens stripped (32 hex characters).
     * The new UUID is saved under the same key, so the next call returns it from the second tier
     * instead of generating another one.
     */
    public static String getDeviceId() {
        String string = SystemProperties.get("persist.vivo.renmevex.id");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String stringStored = AppUtils.getStoredString("device_id:uuid");
        if (!TextUtils.isEmpty(stringStored)) {
            return stringStored;
        }
        String strReplaceAll = UUID.randomUUID().toString().replaceAll("-", "");
        AppUtils.saveString("device_id:uuid", strReplaceAll);
        return strReplaceAll;
    }

    /**
     * Fallback formatter shared by both page readers. It takes five arguments: a resource, the
     * fixed number string, the host URL and two more resources. Any failure is logged and yields
     * an empty string.
     */
    public static String readFormattedAsset(Context context, String str) {
        try {
            return String.format(AppUtils.readAssetFile(context, str), context.getString(2131623964), "12345", getHostUrl(context), context.getString(2131624153), context.getString(2131624091));
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("getFileByName Exception:"), "k");
            return "";
        }
    }

    /**
     * Falls back to Build.MODEL when the market-name property is null or empty. The lookup is
     * logged at error level on every call.
     */
    public static String getMarketModelName() {
        String systemProperty = getSystemProperty("ro.vivo.market.name");
        CastLog.e("k", "getModel deviceName:" + systemProperty);
        return TextUtils.isEmpty(systemProperty) ? Build.MODEL : systemProperty;
    }

    /**
     * Inserts str into a format string resource that takes one argument.
     */
    public static String formatText(Context context, String str) {
        return String.format(context.getString(2131624118), str);
    }

    /**
     * Follows the same flow as getPrivacyPolicy, but with five arguments in this order: resource,
     * resource, contact address, fixed number string, host URL. On failure it falls back to
     * readFormattedAsset.
     */
    public static String getUserAgreement(Context context) {
        StringBuilder builder = new StringBuilder("zh_CN");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        locale.getLanguage();
        locale.getCountry();
        Map localeCodes = LocaleCodeMap.LOCALE_MAP;
        String str = ToStringHelper.appendPath(builder, File.separator, "pscuite_user_agreement.html");
        try {
            return String.format(AppUtils.readAssetFile(context, str), context.getString(2131623964), context.getString(2131624148), "open@company.example", "12345", getHostUrl(context));
        } catch (Exception e) {
            CastLog.e("k", "getPrivacyFromAssets Exception:" + e.getMessage());
            return readFormattedAsset(context, str);
        }
    }

    public static String getProductName() {
        Map localeCodes = LocaleCodeMap.LOCALE_MAP;
        String str = Build.PRODUCT;
        TextUtils.isEmpty(str);
        return str == null ? "" : str;
    }

    /**
     * Calls SystemProperties.get(String, String) reflectively with an empty default. An unset
     * property therefore yields an empty string, while a reflection failure yields null, and
     * callers must handle both.
     */
    public static String getSystemProperty(String str) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, str, "");
        } catch (Exception e) {
            CastLog.e("k", "Reflect get(String, String) failed.", e);
            return null;
        }
    }

    /**
     * Uses the one-argument get overload, invoked with a null receiver because the method is
     * static. On any failure the initial empty string is kept, and a null result is also mapped to
     * an empty string.
     */
    public static String getBbkVersion() {
        String str = "";
        try {
            str = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.build.version.bbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str == null ? "" : str;
    }

    /**
     * Builds an https URL from a host-name string resource. The result is one of the arguments
     * passed into the legal-page templates.
     */
    public static String getHostUrl(Context context) {
        return "https://" + context.getString(2131624160);
    }
}
