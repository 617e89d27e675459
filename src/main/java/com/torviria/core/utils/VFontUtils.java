/*
 * Picks and caches typefaces for a text weight given on a 0 to 100 scale. The three setTextWeight
 * entry points call isVariableFontSupported (system ROM 14 or later plus a matching font symlink).
 * If it is true, they build a variable font with 'wght' and 'opsz' settings; if not, they map the
 * weight to legacy steps. When the font symlink names neither known font, views get
 * Typeface.DEFAULT or DEFAULT_BOLD. Built typefaces go into a concurrent cache keyed by path plus
 * settings, so repeated requests reuse one instance.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.reflect.KotlinErrorHandler;

import app.superservice.SpLog;
import helper.ToStringHelper;

/**
 * 字体相关
 */
public abstract class VFontUtils {
    private static final String TAG = "TextWeightUtilsDemestic";

    /**
     * Failed builds are not stored, so they are attempted again on every call.
     */
    public static final ConcurrentHashMap<String, Typeface> sTypefaceCache = new ConcurrentHashMap<>();
    public static final String VIVO_FONT_PATH;
    public static final int DEFAULT_FONT_SIZE;
    public static final boolean CHECK_VIVO_FONT;
    public static final boolean SCALE_BY_FONT_SIZE;

    static {
        VIVO_FONT_PATH = "/data/vfonts/VivoFont.ttf";
        // getTypeface scales weights by the ratio of the current font size property to this value.
        DEFAULT_FONT_SIZE = CastCommonUtils.getSystemPropertyInt(550, "persist.vivo.defaultsize");
        CHECK_VIVO_FONT = true;
        SCALE_BY_FONT_SIZE = true;
    }

    // 将0到100的字重映射到可变字体字重（10到80，按10取整）
    public static int toVariableWeight(int weight) {
        // Worked values: 25 and below give 10, and above 85 gives 80. In between, integer division
        // drops the units, so 55 gives (5-1)*10 = 40, 26 gives 10 and 85 gives 70.
        if (weight <= 25) {
            return 10;
        }
        if (weight > 85) {
            return 80;
        }
        return (weight / 10 - 1) * 10;
    }

    // 将字重映射到旧版字重档位（35到95）
    public static int toLegacyWeight(int weight) {
        // Each band of ten maps to one legacy step. For example, 45 falls in the 41 to 50 band and
        // gives 65, and anything above 70 gives 95.
        if (weight <= 20) {
            return 35;
        }
        if (weight <= 30) {
            return 45;
        }
        if (weight <= 40) {
            return 55;
        }
        if (weight <= 50) {
            return 65;
        }
        if (weight <= 60) {
            return 75;
        }
        if (weight <= 70) {
            return 85;
        }
        return 95;
    }

    /**
     * In the default-font case, a fixed font file is loaded with no variation settings, and the
     * result can be null if the build fails. Otherwise the result is the weight-75 typeface when a
     * known font is linked, with DEFAULT_BOLD used when there is no linked font or the lookup
     * returns null.
     */
    public static Typeface getDefaultTypeface(Context context) {
        if (CastCommonUtils.useDefaultFont(context)) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        Typeface typeface;
        if (!isDroidSansFallbackBbkFont() && !isVivoQiHeiFont()) {
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            typeface = getTypefaceByWeight(75);
            if (typeface == null) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }

    public static Typeface getTypefaceByWeight(int weight) {
        // With variable fonts, the weight is mapped first (55 becomes 40) and then passed to
        // getTypeface. Without them, the raw weight is passed.
        if (isVariableFontSupported()) {
            int variableWeight = toVariableWeight(weight);
            return isVariableFontSupported()
                    ? getTypeface(variableWeight, 0, CHECK_VIVO_FONT, SCALE_BY_FONT_SIZE)
                    : getTypefaceByWeight(toLegacyWeight(variableWeight));
        }
        return getTypeface(weight, 0, CHECK_VIVO_FONT, SCALE_BY_FONT_SIZE);
    }

    public static Typeface buildVariationTypeface(int weight, int opticalSize) {
        String settings;
        if (weight > 0) {
            // The axis value is ten times the weight, so 40 becomes 400. On API 35 and later it is
            // capped at 900. A weight of 0 or less adds no 'wght' entry.
            int wght = weight * 10;
            settings = ToStringHelper.fromInt(Build.VERSION.SDK_INT >= 35 && wght > 900 ? 900 : wght, "'wght' ");
        } else {
            settings = "";
        }
        if (opticalSize > 0) {
            // 光学尺寸限制在10到22之间
            if (opticalSize < 10) {
                opticalSize = 10;
            } else if (opticalSize > 22) {
                opticalSize = 22;
            }
            // The optical size starts the string when there is no weight entry, and is joined with
            // a comma when there is one.
            if (TextUtils.isEmpty(settings)) {
                settings = settings + "'opsz' " + opticalSize;
            } else {
                settings = settings + ",'opsz' " + opticalSize;
            }
        }
        if (TorviRiaLog.debugEnabled) {
            TorviRiaLog.logDebug(TAG, "fontVariationSettings = " + settings);
        }
        // If neither axis is set, the fixed default font file is loaded. Otherwise the variable
        // font file depends on the API level.
        if (settings.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface(Build.VERSION.SDK_INT >= 35 ? "system/fonts/vivoSansENVF.ttf"
                : "system/fonts/DroidSansFallbackMonster.ttf", settings);
    }

    /**
     * Returns DEFAULT when the check is on and neither known font is linked. With the check on and
     * a font linked, the weight is scaled by the font size ratio. For example, a property of 605
     * over a default of 550 turns 40 into (int)(40*1.1) = 44, which becomes 'wght' 440.
     */
    public static Typeface getTypeface(int weight, int opticalSize, boolean checkVivoFont, boolean scaleByFontSize) {
        if (checkVivoFont) {
            if (!isDroidSansFallbackBbkFont() && !isVivoQiHeiFont()) {
                return Typeface.DEFAULT;
            }
            if (scaleByFontSize || KotlinErrorHandler.getSystemRomVersion() >= 14.0F) {
                int defaultSize = DEFAULT_FONT_SIZE;
                weight = (int) (weight * (CastCommonUtils.getSystemPropertyInt(defaultSize,
                        "persist.system.vivo.fontsize") * 1.0F / defaultSize));
            }
            return buildVariationTypeface(weight, opticalSize);
        }
        return buildVariationTypeface(weight, opticalSize);
    }

    /**
     * Returns the cached instance when there is one. If the build throws, it logs and returns
     * null, which setTextWeight and setTextWeightWithOpticalSize replace with a default typeface.
     */
    public static Typeface loadTypeface(String path, String variationSettings) {
        String key = path.concat(variationSettings);
        if (sTypefaceCache.containsKey(key)) {
            return sTypefaceCache.get(key);
        }
        try {
            TorviRiaLog.logDebug(TAG, "getTypeface build and cache , key :  " + key);
            Typeface typeface;
            if (!variationSettings.isEmpty()) {
                typeface = new Typeface.Builder(path).setFontVariationSettings(variationSettings).build();
            } else {
                typeface = new Typeface.Builder(path).build();
            }
            sTypefaceCache.put(key, typeface);
            return typeface;
        } catch (Exception e) {
            TorviRiaLog.logDebug(TAG, "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Requires system ROM 14 or later and a symlink target that names the fallback font. A link to
     * the other known font alone does not qualify.
     */
    public static boolean isVariableFontSupported() {
        return KotlinErrorHandler.getSystemRomVersion() >= 14.0F && isDroidSansFallbackBbkFont();
    }

    /**
     * Reads the symlink target at VIVO_FONT_PATH and checks its name. A missing link or any read
     * error counts as false.
     */
    public static boolean isVivoQiHeiFont() {
        try {
            return Os.readlink(VIVO_FONT_PATH).contains("vivo\u65d7\u9ed1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * TextView设置字重
     *
     * @param view   目标控件
     * @param weight 字重0到100
     */
    public static void setTextWeight(TextView view, int weight) {
        // On the variable path, the weight is mapped and the view's text size is rounded and
        // converted to dp to use as the optical size. Applying COMPLEX_UNIT_PX leaves the pixel
        // value unchanged.
        if (isVariableFontSupported()) {
            setTextWeightWithOpticalSize(view, toVariableWeight(weight),
                    view != null
                    ? SpLog.pxToDp(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    view.getTextSize(), view.getResources().getDisplayMetrics()))) : 0);
            return;
        }
        if (view == null) {
            return;
        }
        // Without a known font, weights of 65 and up get bold. setTextWeightWithOpticalSize uses
        // 50 as its threshold instead.
        if (!isDroidSansFallbackBbkFont() && !isVivoQiHeiFont()) {
            if (weight >= 65) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                view.setTypeface(Typeface.DEFAULT);
            }
            return;
        }
        Typeface typeface = getTypefaceByWeight(weight);
        if (typeface == null) {
            if (weight >= 65) {
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                typeface = Typeface.DEFAULT;
            }
        }
        view.setTypeface(typeface);
    }

    /**
     * Here the weight is treated as already on the variable scale and passed on unmapped, unlike
     * setTextWeight. Without variable support, it is mapped to a legacy step and sent through
     * setTextWeight. The Settings.Global read is used only for the debug log.
     */
    public static void setTextWeightRom14(TextView view, int weight) {
        if (TorviRiaLog.debugEnabled && view != null) {
            int type = Settings.Global.getInt(view.getContext().getContentResolver(), "cur_old_def_font_type", 0);
            TorviRiaLog.logDebug(TAG,
                    "setTextWeightRom14 = " + isVariableFontSupported() + " , textView : " + view + " , newWeight:"
                    + weight + " , isVivoQiHeiFont:" + isVivoQiHeiFont() + " , type:" + type);
        }
        if (isVariableFontSupported()) {
            setTextWeightWithOpticalSize(view, weight,
                    view != null
                    ? SpLog.pxToDp(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    view.getTextSize(), view.getResources().getDisplayMetrics()))) : 0);
        } else {
            setTextWeight(view, toLegacyWeight(weight));
        }
    }

    public static void setTextWeightWithOpticalSize(TextView view, int weight, int opticalSize) {
        // Without variable support, the weight is mapped to a legacy step and sent through
        // setTextWeight, which then takes its non-variable path.
        if (!isVariableFontSupported()) {
            setTextWeight(view, toLegacyWeight(weight));
            return;
        }
        if (view == null) {
            return;
        }
        if (!isDroidSansFallbackBbkFont() && !isVivoQiHeiFont()) {
            if (weight >= 50) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                view.setTypeface(Typeface.DEFAULT);
            }
            return;
        }
        Typeface typeface;
        if (isVariableFontSupported()) {
            typeface = getTypeface(weight, opticalSize, CHECK_VIVO_FONT, SCALE_BY_FONT_SIZE);
        } else {
            typeface = getTypefaceByWeight(toLegacyWeight(weight));
        }
        if (typeface == null) {
            if (weight >= 50) {
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                typeface = Typeface.DEFAULT;
            }
        }
        view.setTypeface(typeface);
    }

    /**
     * Same symlink check as isVivoQiHeiFont, matching the fallback font name instead. Errors count
     * as false.
     */
    public static boolean isDroidSansFallbackBbkFont() {
        try {
            return Os.readlink(VIVO_FONT_PATH).contains("DroidSansFallbackBBK");
        } catch (Exception e) {
            return false;
        }
    }
}
