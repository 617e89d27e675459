/*
 * Keeps process-wide theme colour state in static fields and uses it to colour views.
 * initThemeIcon only runs on system ROM 13 or later and only succeeds once. It calls
 * refreshThemeIconResource to read the colour mode, the colour wheel or the primary and secondary
 * colours, and the fillet values from ThemeIconManager, then registers change listeners.
 * applyThemeIconColor uses that state to decide which callback of a
 * VThemeIconUtils$ISystemColorRom14 receiver paints the view. The colour helpers adjust a base
 * colour or a looked-up colour when night tint is enabled and the context is in night mode.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Color;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.renmevex.common.util.VivoNightModeUtils;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.reflect.KotlinErrorHandler;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public abstract class ThemeIconColorUtils {

   /**
    * This is set only after every registration succeeds, so a throw during init leaves it false
    * and the next call tries again.
    */
   public static boolean sInitialized;

   /**
    * -1 means the mode has not been read. isSystemColorEnabled only treats values of 1 or more as
    * active, so this default counts as disabled.
    */
   public static int sSystemColorMode = -1;
   public static Object sListener;
   public static int sPrimaryColor = -1;
   public static int sSecondaryColor = -1;
   public static Object sListener2;
   /**
    * This is filled on ROM 14 and later. applyThemeIconColor needs at least 15 entries before it
    * uses the wheel.
    */
   public static int[] sSystemColorWheel;
   public static Object sListener3;
   public static int sSystemFilletLevel = -1;
   public static int sSystemFillet = -1;
   /**
    * While this map is null, both getThemeColor overloads return the default they are given.
    */
   public static HashMap mHashMap;

   /**
    * getDefaultThemeColor replaces this value with a ROM-specific base only while it still equals
    * BASE_THEME_COLOR. Any other value assigned here is used as it is.
    */
   public static int sThemeColor = Color.parseColor("#579CF8");
   public static final int BASE_THEME_COLOR = Color.parseColor("#579CF8");
   public static final int BASE_THEME_COLOR_LIGHT = Color.parseColor("#579CF8");
   public static final int BASE_THEME_COLOR_DARK = Color.parseColor("#0F77FF");
   /**
    * When false, neither getThemeColor with a context nor getDefaultThemeColor applies any night
    * adjustment.
    */
   public static boolean enableNightTint = true;

   /**
    * Returns defColor when the map is null, lacks the key, or holds a value that fails the Integer
    * cast or unboxing. The exception, including the one from a null value, is swallowed.
    */
   public static int getThemeColor(int defColor, String item) {
      if ((mHashMap != null) && (mHashMap.containsKey(item))) {
         try {
            defColor = (Integer)mHashMap.get(item);
         }
         catch (Exception localClassCastException) {
         }
      }
      return defColor;
   }

   /**
    * A colour found in the map is dimmed to 90 percent per channel in night mode when night tint
    * is on. A returned default is never dimmed.
    */
   public static int getThemeColor(Context context, int defColor, String item) {
      int imgColor;
      if ((mHashMap == null) || (!mHashMap.containsKey(item)))
         return defColor;

      try {
         imgColor = (Integer)mHashMap.get(item);
         return (enableNightTint) && (VivoNightModeUtils.isNightMode(context)) ? dimColor(imgColor) : imgColor;
      }
      catch (Exception localClassCastException) {
         return defColor;
      }
   }

   /**
    * These setters overwrite the cached values without any checks. The next
    * refreshThemeIconResource replaces them again with the manager's values.
    */
   public static void setSystemColorMode(int mode) {
      sSystemColorMode = mode;
   }

   public static void setSystemColorWheel(int[] wheel) {
      sSystemColorWheel = wheel;
   }

   public static void setPrimaryColor(int color) {
      sPrimaryColor = color;
   }

   public static void setSecondaryColor(int color) {
      sSecondaryColor = color;
   }

   public static void setFilletLevel(int level) {
      sSystemFilletLevel = level;
   }

   public static void setFillet(int fillet) {
      sSystemFillet = fillet;
   }

   /**
    * While sThemeColor is unchanged, it becomes the dark base on ROM 15 and later and the light
    * base below that.
    */
   public static int getDefaultThemeColor(Context context)
   {
      int themeColor = sThemeColor;
      if (themeColor == BASE_THEME_COLOR)
      {
         if (KotlinErrorHandler.getRomVersion(context) >= 15)
         {
            themeColor = BASE_THEME_COLOR_DARK;
         }
         else
         {
            themeColor = BASE_THEME_COLOR_LIGHT;
         }
      }
      // The night adjustment depends on the ROM version. On 15 and later, each channel mixes 90
      // percent colour with 10 percent white and rounds, so red 15 becomes 15*0.9+255*0.1 = 39.
      // Below 15, each channel is scaled by 0.9 and truncated, so 15 becomes 13. Alpha is kept in
      // both cases.
      if ((enableNightTint) && (VivoNightModeUtils.isNightMode(context))) {
         if (KotlinErrorHandler.getRomVersion(context) >= 15){
            float red = (Color.red(themeColor) * 0.9f) + (Color.red(Color.WHITE) * 0.1f);
            float green = (Color.green(themeColor) * 0.9f) + (Color.green(Color.WHITE) * 0.1f);
            float blue = (Color.blue(themeColor) * 0.9f) + (Color.blue(Color.WHITE) * 0.1f);
            themeColor = Color.argb(Color.alpha(themeColor), Math.round(red), Math.round(green), Math.round(blue));

         } else {
             int red = (int) (Color.red(themeColor) * 0.9f);
             int green = (int) (Color.green(themeColor) * 0.9f);
             int blue = (int) (Color.blue(themeColor) * 0.9f);
             themeColor = Color.argb(Color.alpha(themeColor), red, green, blue);
         }
      }
      return themeColor;
   }

   /**
    * Does nothing below ROM 13 or after a successful run. The cache is filled before the listeners
    * are registered, so the values are read even if a registration throws.
    */
   public static void initThemeIcon() {
      float sdkVersion = KotlinErrorHandler.getSystemRomVersion();
      if ((!(sInitialized)) && (!(sdkVersion < 13.0F))) {
         try {
            TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "init start vcore_5.0.2.4");
            refreshThemeIconResource();
            ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
            // On ROM 14 and later it listens for colour wheel changes; on older ROMs it listens
            // for primary and secondary colour changes, matching what refreshThemeIconResource
            // reads. The fillet listener is registered in both cases.
            if (sdkVersion >= 14.0F)
               {
               themeIconManager.registerSystemColorWheelChangeListener((SystemColorWheelListener) new VThemeIconUtils$1());
               }
            else
               {
               themeIconManager.registerSystemColorChangeListener((SystemColorListener) new VThemeIconUtils$2());
               }

            themeIconManager.registerSystemFilletChangeListener((SystemFilletListener) new VThemeIconUtils$3());
            sInitialized = true;
            TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "init end");
         } catch (Throwable th) {
            TorviRiaLog.logError("VThemeIconUtilsDemestic", th.toString());
         }
      }
   }

   /**
    * Below ROM 13, the fields are left untouched. Any throw is logged and keeps whatever fields
    * were already assigned before the failure.
    */
   public static void refreshThemeIconResource() {
      float sdkVersion = KotlinErrorHandler.getSystemRomVersion();
      if (sdkVersion < 13.0F) {
         return;
      }
      try {
         TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "resetThemeIconResource start");
         ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
         sSystemColorMode = themeIconManager.getSystemColorMode();
         TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "sSystemColorMode = " + sSystemColorMode);
         // On ROM 14 and later, only the wheel is refreshed and the primary and secondary colours
         // keep their earlier values. Below 14, the wheel is left as it was.
         if (sdkVersion >= 14.0F) {
            sSystemColorWheel = themeIconManager.getSystemColorWheelIntArray();
            TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "sSystemColorList = " + Arrays.toString(sSystemColorWheel));
         } else {
            sPrimaryColor = themeIconManager.getSystemPrimaryColor();
            sSecondaryColor = themeIconManager.getSystemSecondaryColor();
            TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "sPrimaryColor = " + sPrimaryColor + ", sSecondaryColor = " + sSecondaryColor);
         }
         sSystemFilletLevel = themeIconManager.getSystemFilletLevel();
         sSystemFillet = themeIconManager.getSystemFillet();
         TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "sSystemFilletLevel = " + sSystemFilletLevel + ", sSystemFillet = " + sSystemFillet);
         TorviRiaLog.logDebug("VThemeIconUtilsDemestic", "resetThemeIconResource end");
      } catch (Throwable th) {
         TorviRiaLog.logError("VThemeIconUtilsDemestic", th.toString());
      }
   }

   /**
    * 系统颜色数组合法性校验
    */
   public static boolean isValidColorList(int[] bygColor) {
      // Passes only for a non-null array with at least 15 entries whose entry at index 1 equals
      // -1. For example, a 15-entry array with index 1 set to 0 fails.
      if ((bygColor == null) || (bygColor.length < 15) || (bygColor[1] != -1)) {
         return false;
      }
      return true;
   }

   /**
    * 是否夜间模式
    */
   public static boolean isNightMode(Context context) {
      return VivoNightModeUtils.isNightMode(context);
   }

   /**
    * 系统取色结果是否生效
    */
   public static boolean isSystemColorEnabled() {
      // Init runs first, so the first call reads the manager on a supported ROM. If the mode is
      // still -1, the result is false.
      initThemeIcon();
      return sSystemColorMode >= 1;
   }

   /**
    * 切换图标取色
    *
    * @param cancleColor 为false或context为空时使用默认颜色
    */
   public static void applyThemeIconColor(Context context, boolean cancleColor,
                                   VThemeIconUtils$ISystemColorRom14 iSystemColorRom14, int type) {
      initThemeIcon();
      // A null receiver is ignored. Any Throwable from the later steps is caught and dropped.
      if (iSystemColorRom14 == null) return;
      try {
         // The default colour is used when there is no context, when the flag is false, or when
         // the colour mode is below 1.
         if (context == null || !cancleColor) {
            iSystemColorRom14.setViewDefaultColor();
            return;
         }
         //颜色取值策略
         boolean isEnable = isSystemColorEnabled();
         if (!isEnable) {
            iSystemColorRom14.setViewDefaultColor();
            return;
         }
         // This uses the context's ROM version, while init uses the system ROM version. Below 14,
         // the receiver takes the older colour path and is given that version.
         float sdkVersion = KotlinErrorHandler.getRomVersion(context);
         if (sdkVersion < 14.0F) {
            //版本14以下
            iSystemColorRom14.setSystemColorRom13AndLess(sdkVersion);
            return;
         }
         //版本14及以上
         initThemeIcon();
         int[] wheel = sSystemColorWheel;
         // A missing or short wheel also falls back to the older path, with the version passed
         // through.
         if (wheel == null || wheel.length < 15) {
            iSystemColorRom14.setSystemColorRom13AndLess(sdkVersion);
            return;
         }
         // Type 1 always uses the night palette and type 2 the day palette. Type -1 uses the night
         // palette when the context is not in night mode and the day palette when it is. Any other
         // type follows the current mode.
         if (type == 1) {
            iSystemColorRom14.setSystemColorNightModeRom14(wheel);
         } else if (type == 2) {
            iSystemColorRom14.setSystemColorByDayModeRom14(wheel);
         } else if (type == -1) {
            if (!isNightMode(context)) {
               iSystemColorRom14.setSystemColorNightModeRom14(wheel);
            } else {
               iSystemColorRom14.setSystemColorByDayModeRom14(wheel);
            }
         } else {
            if (isNightMode(context)) {
               iSystemColorRom14.setSystemColorNightModeRom14(wheel);
            } else {
               iSystemColorRom14.setSystemColorByDayModeRom14(wheel);
            }
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Scales each RGB channel by 0.9 and truncates, keeping alpha. For example, a channel of 200
    * becomes 180 and 15 becomes 13.
    */
   public static int dimColor(int color) {
      return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
   }
}
