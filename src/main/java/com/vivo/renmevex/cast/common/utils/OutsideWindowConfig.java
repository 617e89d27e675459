/*
 * Defines, at class load, the window names treated as outside-window entries, plus a mutable
 * static flag string.
 */
package com.vivo.renmevex.cast.common.utils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class OutsideWindowConfig {
    public static final ArrayList outsideWindowNames;
    public static String outsideFlag;

    static {
        // This "#"-suffixed list is held only in a local.
        ArrayList arrayList = new ArrayList(Arrays.asList(new String[]{"outside:StatusBar#", "outside:SecureInputMethod#",
                "outside:InCallActivity#", "outside:IncomingCallWindow#", "outside:ScreenshotSurface#",
                "outside:NotificationShade#", "outside:AlarmClock#"}));
        ArrayList arrayList2 = new ArrayList();
        // The seven names kept have no "#" suffix.
        outsideWindowNames = arrayList2;
        arrayList2.add("outside:StatusBar");
        outsideWindowNames.add("outside:SecureInputMethod");
        outsideWindowNames.add("outside:InCallActivity");
        outsideWindowNames.add("outside:IncomingCallWindow");
        outsideWindowNames.add("outside:ScreenshotSurface");
        outsideWindowNames.add("outside:NotificationShade");
        outsideWindowNames.add("outside:AlarmClock");
        // Not final, so other code may reassign it after class load.
        outsideFlag = "1";
    }
}
