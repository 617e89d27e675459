/*
 * Holds a static list of seven window names, each with the outside: prefix, and a configuration
 * version string of 1. Both are set once when the class loads. The abstract class serves only as a
 * holder for these static fields.
 */
package com.vivo.renmevex.cast.common.utils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class OutsideWindowNames {
   public static final ArrayList<String> outsideWindowNames;
   public static String configVersion;

   static {
      new ArrayList<>(Arrays.asList(new String[]{"outside:StatusBar#", "outside:SecureInputMethod#", "outside:InCallActivity#", "outside:IncomingCallWindow#", "outside:ScreenshotSurface#", "outside:NotificationShade#", "outside:AlarmClock#"}));
      outsideWindowNames = new ArrayList<>(Arrays.asList(new String[]{"outside:StatusBar", "outside:SecureInputMethod", "outside:InCallActivity", "outside:IncomingCallWindow", "outside:ScreenshotSurface", "outside:NotificationShade", "outside:AlarmClock"}));
      configVersion = "1";
   }
}
